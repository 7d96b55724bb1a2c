/*
 * Shows one role's seat: its picture, a name badge, a ground aperture image, up to three dislike
 * marks and a DiffuseImgButtonView that fans out four action icons. The constructor inflates one
 * of two layouts into this view according to the view_type attribute. onFinishInflate then runs
 * initViews to find the children, build the icon beans and hand them to the menu, and resetState
 * leaves everything blank. bindRole fills the views from a MaskRole and picks self or other
 * artwork by comparing its uid with the logged-in user's id. setDislikeNum keeps the marks and the
 * role's count in step, and tapping someone else's picture or badge toggles the menu and reports
 * the role to the RoleClickListener.
 */
package com.pelbelia.masklive.ui.view.role;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.SvgaHelper;
import com.pelbelia.masklive.R;
import com.pelbelia.masklive.bean.DiffuseImgButtonBean;
import com.pelbelia.masklive.bean.MaskRole;

import java.util.ArrayList;
import java.util.List;

public class MaskRoleView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Menu icons in order. initViews numbers them 1 to 4, and the order fixes each icon's
     * direction on expand: up-left, up-right, down-right, then down-left.
     */
    private int[] ids = {R.mipmap.icon_send_gift,
            R.mipmap.iccon_hold_hand,
            R.mipmap.icon_btn_dislike,
            R.mipmap.icon_tip_off};

    private int imgSize;
    /**
     * Handed to the menu as its animation time in milliseconds.
     */
    private int durationMillis = 300;
    private Context context;
    private ConstraintLayout layout;
    private DiffuseImgButtonView diffuseImgButton;
    private ImageView dislikeIcon1;
    private ImageView dislikeIcon2;
    private ImageView dislikeIcon3;
    /**
     * Sizes offered by the parent's measure specs, not the size the view settles on.
     */
    private int measuredWidth;
    private int measuredHeight;
    private MaskRole role;
    public ImageView roleImage;
    private TextView roleName;
    private ImageView apertureImage;
    /**
     * Read from view_type with a default of 1; 1 and 2 choose both the layout and the aperture
     * images.
     */
    private int viewType;// 1 学园
    private ConstraintLayout roleNameLayout;
    private SVGAImageView speakSvga;
    private SvgaHelper speakHelper;
    private LinearLayout dislikeLayout;
    /**
     * Copy of the shown count, also written back into the bound role.
     */
    private int dislikeNum = 0;
    private RoleClickListener imgClickListener;
    /**
     * True when the bound role belongs to the logged-in user; onClick ignores taps then.
     */
    public boolean isSelf;

    public MaskRoleView(@NonNull Context context) {
        this(context, null);
    }

    public MaskRoleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskRoleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // view_type must be 1 or 2, because any other value leaves layout null and initViews fails
        // on it. With this as root, inflate attaches the children and returns this view, so layout
        // is this.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaskRoleView);
        viewType = typedArray.getInt(R.styleable.MaskRoleView_view_type, 1);
        if (viewType == 1) {
            layout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.view_mask_role_school, this);
        } else if (viewType == 2) {
            layout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.view_mask_role_japanese, this);
        }
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once this view has been inflated from XML; a view built in code needs initViews
        // called by hand.
        initViews();
    }

    public void initViews() {
        // One bean per icon, with ids counting up from 1 in ids order.
        List<DiffuseImgButtonBean> items = new ArrayList<>();
        int id = 1;
        for (int i : ids) {
            DiffuseImgButtonBean item = new DiffuseImgButtonBean();
            item.setResId(i);
            item.setId(id);
            items.add(item);
            id++;
        }
        this.diffuseImgButton = (DiffuseImgButtonView) layout.findViewById(R.id.diffuseImgButton);
        this.dislikeIcon1 = (ImageView) layout.findViewById(R.id.iv_dislike_1);
        this.dislikeIcon2 = (ImageView) layout.findViewById(R.id.iv_dislike_2);
        this.dislikeIcon3 = (ImageView) layout.findViewById(R.id.iv_dislike_3);
        this.roleImage = (ImageView) layout.findViewById(R.id.iv_role_img);
        this.roleName = (TextView) layout.findViewById(R.id.tv_role_name);
        this.roleNameLayout = layout.findViewById(R.id.cl_role_name);
        this.dislikeLayout = layout.findViewById(R.id.ll_dislike);
        this.apertureImage = layout.findViewById(R.id.iv_bottom_aperture);
        this.speakSvga = (SVGAImageView) layout.findViewById(R.id.img_speak_svga);
        imgSize = DensityUtils.dp2px(38);

        // Offsets come from the icon edge. If dp2px(38) gives 114, offsetY is (int)(114*0.6)=68
        // and offsetX is (int)(114*0.9)=102.
        int itemWidth = imgSize;
        int offsetY = (int) (itemWidth * 0.6);

        int offsetX = (int) (itemWidth * 0.9);
        roleNameLayout.setOnClickListener(this);
        roleImage.setOnClickListener(this);
        diffuseImgButton.setImages(items, offsetX, offsetY, imgSize, durationMillis);

        // With the starting count of 0, this hides all three marks.
        setDislikeNum(dislikeNum);
        resetState();
    }

    /**
     * Clears the bound role and hides the menu, marks, badge and picture; INVISIBLE keeps their
     * layout space. The picture, badge and aperture go back to placeholder or non-self art for
     * this view_type.
     */
    public void resetState() {
        role = null;
        diffuseImgButton.setVisibility(INVISIBLE);
        dislikeLayout.setVisibility(View.INVISIBLE);
        roleNameLayout.setVisibility(INVISIBLE);
        roleImage.setVisibility(INVISIBLE);
        roleName.setText("");
        ImageLoader.loadResource(context, R.mipmap.img_mask_role_placeholder, roleImage);
        roleNameLayout.setBackgroundResource(R.mipmap.bg_role_name);
        if (viewType == 1) {
            ImageLoader.loadResource(context, R.mipmap.icon_bottom_aperture_school, apertureImage);
        } else if (viewType == 2) {
            ImageLoader.loadResource(context, R.mipmap.icon_bottom_aperture_japanese, apertureImage);
        }
    }

    // 绑定角色数据
    public void bindRole(MaskRole role) {
        // A null role is ignored, which leaves whatever was shown before.
        if (role == null) {
            return;
        }
        this.role = role;
        // The same uid test below picks the self badge and aperture.
        if (AppConfig.getInstance().getUserBean().getId().equals(role.getUid())) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        diffuseImgButton.setVisibility(VISIBLE);
        dislikeLayout.setVisibility(View.VISIBLE);
        roleNameLayout.setVisibility(VISIBLE);
        roleImage.setVisibility(VISIBLE);
        roleName.setText(role.getRole_name());
        // The placeholder is passed as the image to show if loading the role's picture fails.
        ImageLoader.loadWithError(context, role.getRole_url(), roleImage, R.mipmap.img_mask_role_placeholder);
        if (role.getUid().equals(AppConfig.getInstance().getUserBean().getId())) {
            roleNameLayout.setBackgroundResource(R.mipmap.bg_role_name_self);
            if (viewType == 1) {
                ImageLoader.loadResource(context, R.mipmap.icon_bottom_aperture_self_school, apertureImage);
            } else if (viewType == 2) {
                ImageLoader.loadResource(context, R.mipmap.icon_bottom_aperture_self_japanese, apertureImage);
            }
        } else {
            roleNameLayout.setBackgroundResource(R.mipmap.bg_role_name);
            if (viewType == 1) {
                ImageLoader.loadResource(context, R.mipmap.icon_bottom_aperture_school, apertureImage);
            } else if (viewType == 2) {
                ImageLoader.loadResource(context, R.mipmap.icon_bottom_aperture_japanese, apertureImage);
            }
        }

        // setDislikeNum also writes this count back into role.
        setDislikeNum(role.getdLike());
    }

    /**
     * Maps the count onto the three marks: 0 shows none, 1 the first and 2 the first two. Any
     * other value, such as 5 or -1, shows all three.
     */
    public void setDislikeNum(int dislike) {
        this.dislikeNum = dislike;
        if (role != null) {
            role.setdLike(dislike);
        }
        if (dislike == 0) {
            setDislikeVisibility(GONE, GONE, GONE);
        } else if (dislike == 1) {
            setDislikeVisibility(VISIBLE, GONE, GONE);
        } else if (dislike == 2) {
            setDislikeVisibility(VISIBLE, VISIBLE, GONE);
        } else {
            setDislikeVisibility(VISIBLE, VISIBLE, VISIBLE);
        }
    }

    /**
     * Swaps the picture for the role's crying image; nothing happens when no role is bound.
     */
    public void showCryImage() {
        if (role != null) {
            ImageLoader.load(context, role.getCry_role_url(), roleImage);
        }
    }

    /**
     * Builds the SVGA helper on the first call and reuses it afterwards; does nothing if the
     * layout has no speak view.
     */
    public void startSpeakAnimation() {
        if (speakSvga != null) {
            if (speakHelper == null) {
                speakHelper = new SvgaHelper(getContext(), speakSvga);
            }
            speakHelper.playAsset(1);
        }
    }

    /**
     * Stops only a helper made by startSpeakAnimation, and does nothing before one exists.
     */
    public void stopSpeakAnimation() {
        if (speakSvga != null) {
            if (speakHelper != null) {
                speakHelper.stopPlaying();
            }
        }
    }

    /**
     * Arguments are View visibility constants for the first, second and third marks.
     */
    public void setDislikeVisibility(int i1, int i2, int i3) {
        dislikeIcon1.setVisibility(i1);
        dislikeIcon2.setVisibility(i2);
        dislikeIcon3.setVisibility(i3);
    }

    public int getDislikeNum() {
        return dislikeNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        Log.e("MaskIntegrationView", "widthSize:" + measuredWidth + "   heightSize:" + measuredHeight);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ((id == R.id.cl_role_name || id == R.id.iv_role_img) && !isSelf && canClick(350)) {
            diffuseImgButton.toggle();
            imgClickListener.onRoleClick(role);
        }
    }

    
    /**
     * Passes the window in milliseconds straight to ClickUtils; subclasses can override it.
     */
    protected boolean canClick(int significantTime) {
        return ClickUtils.isFastClickWithin(significantTime);
    }

    public void setOnImgClickListener(RoleClickListener imgClickListener) {
        this.imgClickListener = imgClickListener;
    }

    public DiffuseImgButtonView getDiffuseImgButton() {
        return diffuseImgButton;
    }

    public int[] getIds() {
        return ids;
    }

    /**
     * Read only by initViews, so a menu that is already built keeps its beans.
     */
    public void setIds(int[] ids) {
        this.ids = ids;
    }

    /**
     * Pixel edge of the menu icons, set by initViews from 38dp.
     */
    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    /**
     * Read only by initViews, so a menu that is already built keeps its old duration.
     */
    public void setDurationMillis(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    public MaskRole getRole() {
        return role;
    }

    public interface RoleClickListener {
        void onRoleClick(MaskRole role);
    }
}
