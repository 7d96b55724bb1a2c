/*
 * Backs a photo picker grid and tracks the chosen images as absolute file paths in selectedPaths.
 * The constructor and setData mark as checked each bean whose path is in that list. A tap on a
 * check view runs toggleSelection, which adds or removes the path within the limit, updates the
 * bean and refreshes its row. On success the SelectChangeListener is told. getSelectedPaths
 * returns the same list object this adapter changes, which is the caller's own list when one was
 * passed in.
 */
package com.pelbelia.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.custom.CheckImageView;
import com.pelbelia.common.utils.DrawableUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.im.bean.ChatChooseImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//选择照片的适配器
public class SelectPhotoAdapter extends BaseRecyclerAdapter {

    private Drawable [] placeholderDrawables;
    /**
     * 0 means the default limit of 9.
     */
    private int maxSelectCount = 0;

    private SelectChangeListener changeListener;
    /**
     * Holds absolute paths; it stays null until a tap or addImage creates it, unless the
     * constructor was given a list.
     */
    private ArrayList<String> selectedPaths;

    /**
     * The caller's list is kept, not copied, so later toggles change it too.
     */
    public SelectPhotoAdapter(List<ChatChooseImageBean> list, ArrayList<String> selectedPaths  , Context context, int maxselectCount) {
        super(list);
        if(selectedPaths != null) {
            this.selectedPaths = selectedPaths;
            markSelectedItems();
        }
        this.maxSelectCount = maxselectCount;
        initResources(context);

    }

    /**
     * Beans are only ever set checked here, never cleared. A bean with no file is compared using
     * an empty path.
     */
    private void markSelectedItems() {
        if(selectedPaths != null && mData != null){
            ChatChooseImageBean bean;
            File file;
            String path;
            for(int i=0, n= mData.size(); i < n; i ++){
                bean = (ChatChooseImageBean) mData.get(i);
                file = bean.getImageFile();
                if(file != null) {
                    path = file.getAbsolutePath();
                }else{
                    path = "";
                }
                if(selectedPaths.contains(path)){
                    bean.setChecked(true);
                }
            }
        }
    }

    private void initResources(Context context) {
        mContext = context;
        // The two drawables (default and selected) are shared by every row's CheckImageView.
        placeholderDrawables = DrawableUtil.getDrawables(mContext, R.mipmap.icon_photo_default, R.mipmap.icon_photo_select);

        setOnItemChildClickListener(itemChildClickListener);
    }

    @Override
    public void addData(Object o) {
        // Adding goes through addImage, which does not notify the view.
        addImage((ChatChooseImageBean) o);
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        // Reports one more item than the data holds, so an extra slot follows the photos; a null
        // list reports 0.
        return mData.size() + 1;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem((BaseReclyViewHolder) baseViewHolder, (ChatChooseImageBean) o);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_select_photo;
    }

    protected void bindItem(BaseReclyViewHolder vh, ChatChooseImageBean bean) {
        vh.setImageResouceFile(bean.getImageFile(), R.id.img_cover);
        CheckImageView imageView = vh.getView(R.id.check_imageView);
        imageView.setDrawables(placeholderDrawables);
        // Only the check view is registered, so taps on the cover do not toggle selection.
        vh.addOnClickListener(R.id.check_imageView);
        imageView.setChecked(bean.isChecked());
    }

    @Override
    public void setData(List mData) {
        this.mData = mData;
        markSelectedItems();
        notifyDataSetChanged();
    }

    /**
     * Returns true only when the path list really changed. Selecting at the limit returns false,
     * and so does removing a path that is not in the list; in both cases the bean is left as it
     * was. The row is refreshed at its position plus the header count.
     */
    private boolean toggleSelection(int position) {
        ChatChooseImageBean bean = (ChatChooseImageBean) mData.get(position);
        boolean isSelected = !bean.isChecked();
        boolean performed = false;
        if (isSelected) {
            if (isSelectLimitReached()) {
                return false;
            }
            performed = selectedPaths.add(bean.getImageFile().getAbsolutePath());
        } else {
            performed = selectedPaths.remove(bean.getImageFile().getAbsolutePath());
        }
        if (performed) {

            bean.setChecked(isSelected);
            notifyItemChanged(position + getHeaderLayoutCount());
        }
        return performed;
    }

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The path list is created lazily so that toggleSelection can add to it.
            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            }

            boolean success = toggleSelection(position);

            if(changeListener != null && success) {
                changeListener.change();
            }
        }
    };


    /**
     * Example: with maxSelectCount 0 the limit is 9, so 9 chosen paths show the toast and return
     * true; 8 return false. Only an exact match counts.
     */
    public boolean isSelectLimitReached() {
        int selectedCount = this.selectedPaths == null ? 0 : this.selectedPaths.size();
        if (selectedCount == (maxSelectCount == 0 ? 9 : maxSelectCount)) {
            ToastUtil.showToast(ResUtils.getLocalizedString(R.string.max_select_photo_length, (maxSelectCount == 0 ? 9 : maxSelectCount)));
            return true;
        }
        return false;
    }

    /**
     * A checked bean's path is added once, never twice. The view is not refreshed here.
     */
    public void addImage(ChatChooseImageBean bean ){


        if(mData != null && selectedPaths == null){
            selectedPaths = new ArrayList<>();
        }
        mData.add(bean);
        String path = bean.getImageFile().getAbsolutePath();
        if(bean.isChecked()) {
            if(!selectedPaths.contains(path)) {
                selectedPaths.add(path);
            }
        }

    }

    public void setSelectChangeListener(SelectChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    public interface SelectChangeListener{
        void change();
    }

    /**
     * May return null if nothing created the list.
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }
}
