/*
 * Lists users in a paged CommonRefreshView with two sort filters, each chosen from a three-option
 * radio popup anchored under the sort bar. The chosen sort indexes are passed with every page
 * request, and changing either one updates its label and reloads the list. Picking the third
 * option of the first sort first asks for coarse location permission and only applies when a
 * cached two-part location is available; otherwise it starts a location fix. While a popup is
 * open, a mask is shown and the matching arrow is flipped, and a shared dismiss listener undoes
 * both. Tapping a user opens their home page.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.LocationUtil;
import com.pelbelia.common.utils.PermissionHelper;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FindBossAdapter;
import com.pelbelia.main.bean.BossUserBean;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

public class FindBossActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<BossUserBean> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FindBossActivity.class));
    }

    /**
     * Labels for the first sort's options, keyed 0 to 2. The key is also the index sent to the
     * server and the one used to pick the checked radio button.
     */
    private SparseArray<String> sort1Names;
    private SparseArray<String> sort2Names;
    /**
     * Current choices, 0 to 2, starting at 0 as int defaults; they change only through setSort1
     * and setSort2.
     */
    private int sort1Index;
    private int sort2Index;
    private TextView sort1Text;
    private TextView sort2Text;
    /**
     * Each popup is built on its first opening and then reused, so its initial checked button
     * reflects the index at that moment only.
     */
    private PopupWindow sort1Popup;
    private PopupWindow sort2Popup;
    private CommonRefreshView refreshView;
    private FindBossAdapter adapter;
    private LayoutInflater inflater;
    private ImageView sort1Arrow;
    private ImageView sort2Arrow;
    /**
     * Shown while a popup is open and hidden again by resetArrows when it closes.
     */
    private View maskView;
    /**
     * One listener shared by both popups, so any dismissal runs resetArrows.
     */
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Set in initView before any click can reach checkLocationPermission, which uses it.
     */
    private PermissionHelper permissionUtil;
    private Drawable selectedBackground;
    private Drawable normalBackground;
    private int selectedColor;
    private int normalColor;
    private LinearLayout sortGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_boss;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(ResUtils.getLocalizedString(R.string.find_boss));
        // 声明和实例化
        permissionUtil = new PermissionHelper(this);
        refreshView = findViewById(R.id.refreshView);
        sort1Names = new SparseArray<>();
        sort1Names.put(0, ResUtils.getLocalizedString(R.string.boss_sort_1));
        sort1Names.put(1, ResUtils.getLocalizedString(R.string.boss_sort_4));
        sort1Names.put(2, ResUtils.getLocalizedString(R.string.boss_sort_7));
        sort2Names = new SparseArray<>();
        sort2Names.put(0, ResUtils.getLocalizedString(R.string.game_sort_2));
        sort2Names.put(1,  ResUtils.getLocalizedString(R.string.game_sort_5));
        sort2Names.put(2,  ResUtils.getLocalizedString(R.string.game_sort_6));
        inflater = LayoutInflater.from(mContext);
        sort1Arrow = findViewById(R.id.img_sort_1);
        sort2Arrow = findViewById(R.id.img_sort_2);
        sortGroup = findViewById(R.id.sort_group);
        sort1Text = findViewById(R.id.text_sort_1);
        sort2Text = findViewById(R.id.text_sort_2);
        findViewById(R.id.btn_sort_1).setOnClickListener(this);
        findViewById(R.id.btn_sort_2).setOnClickListener(this);
        selectedBackground = ContextCompat.getDrawable(mContext, R.drawable.bg_game_sort_tag_1);
        normalBackground = ContextCompat.getDrawable(mContext, R.drawable.bg_game_sort_tag_0);
        selectedColor = ContextCompat.getColor(mContext, R.color.global);
        normalColor = ContextCompat.getColor(mContext, R.color.textColor);
        maskView = findViewById(R.id.mask);
        dismissListener = () -> resetArrows();
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<BossUserBean>() {
            @Override
            public RefreshAdapter<BossUserBean> getAdapter() {
                if (adapter == null) {
                    adapter = new FindBossAdapter(mContext);
                    // The activity itself handles item clicks, through onItemClick.
                    adapter.setOnItemClickListener(FindBossActivity.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                // The current sort indexes are read on every load, so initData() after changing one
                // applies it.
                MainApi.getBossList(p, httpCallback, sort1Index, sort2Index);
            }

            @Override
            public List<BossUserBean> processData(String[] info) {
                // Arrays.toString joins the JSON object strings into one array literal, which
                // fastjson parses into beans. For example, {"{a}","{b}"} becomes "[{a}, {b}]", and
                // an empty info gives an empty list.
                return JSON.parseArray(Arrays.toString(info), BossUserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<BossUserBean> list, int p) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<BossUserBean> list, int p) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // First load, run after the helper is set, so the default indexes 0 and 0 are used.
        refreshView.initData();
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("findBossList");
        super.onDestroy();
    }

    /**
     * Runs on every popup dismissal and resets both arrows whichever popup closed, since rotation
     * 0 is the closed state for each.
     */
    private void resetArrows() {
        if (maskView != null && maskView.getVisibility() == View.VISIBLE) {
            // INVISIBLE, not GONE, so hiding the mask does not shift the layout.
            maskView.setVisibility(View.INVISIBLE);
        }
        if (sort1Arrow != null) {
            sort1Arrow.setRotation(0);
        }
        if (sort2Arrow != null) {
            sort2Arrow.setRotation(0);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sort_1) {
            showSort1Popup();
        } else if (id == R.id.btn_sort_2) {
            showSort2Popup();
        }
    }

    /**
     * Builds the popup once, then on each call drops it below the sort bar, shows the mask and
     * turns the arrow upside down; resetArrows reverses the last two on dismissal.
     */
    private void showSort2Popup() {
        if (sort2Popup == null) {
            View v = inflater.inflate(R.layout.pop_game_sort_2, null);
            RadioButton btn1 = (RadioButton) v.findViewById(R.id.btn_1);
            RadioButton btn2 = (RadioButton) v.findViewById(R.id.btn_2);
            RadioButton btn3 = (RadioButton) v.findViewById(R.id.btn_3);
            btn1.setText(sort2Names.get(0));
            btn2.setText(sort2Names.get(1));
            btn3.setText(sort2Names.get(2));
            if (sort2Index == 0) {
                btn1.setChecked(true);
            } else if (sort2Index == 1) {
                btn2.setChecked(true);
            } else {
                // Reached for any index other than 0 or 1.
                btn3.setChecked(true);
            }
            View.OnClickListener optionClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.btn_1) {
                        setSort2(0);
                    } else if (id == R.id.btn_2) {
                        setSort2(1);
                    } else if (id == R.id.btn_3) {
                        setSort2(2);
                    }
                }
            };
            btn1.setOnClickListener(optionClickListener);
            btn2.setOnClickListener(optionClickListener);
            btn3.setOnClickListener(optionClickListener);
            // The third argument makes the popup focusable. Together with outside touch and a
            // background, this lets a tap outside close it, which fires dismissListener.
            sort2Popup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sort2Popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
            sort2Popup.setOutsideTouchable(true);
            sort2Popup.setOnDismissListener(dismissListener);
        }
        sort2Popup.showAsDropDown(sortGroup);
        if (maskView != null && maskView.getVisibility() != View.VISIBLE) {
            maskView.setVisibility(View.VISIBLE);
        }
        if (sort2Arrow != null) {
            sort2Arrow.setRotation(180);
        }
    }

    /**
     * Always dismisses first, so choosing the option that is already active just closes the popup.
     * With sort2Index 1, tapping btn_2 dismisses and returns without reloading.
     */
    private void setSort2(int index) {
        if (sort2Popup != null) {
            sort2Popup.dismiss();
        }
        if (sort2Index == index) {
            return;
        }
        // The index is stored before initData because loadData reads it for the new request.
        sort2Index = index;
        if (sort2Text != null) {
            sort2Text.setText(sort2Names.get(index));
        }
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    /**
     * Same structure as showSort2Popup, except that the third option goes through
     * checkLocationPermission instead of selecting index 2 directly.
     */
    private void showSort1Popup() {
        if (sort1Popup == null) {
            View v = inflater.inflate(R.layout.pop_game_sort_1, null);
            RadioButton btn1 = (RadioButton) v.findViewById(R.id.btn_1);
            RadioButton btn2 = (RadioButton) v.findViewById(R.id.btn_2);
            RadioButton btn3 = (RadioButton) v.findViewById(R.id.btn_3);
            btn1.setText(sort1Names.get(0));
            btn2.setText(sort1Names.get(1));
            btn3.setText(sort1Names.get(2));
            if (sort1Index == 0) {
                btn1.setChecked(true);
            } else if (sort1Index == 1) {
                btn2.setChecked(true);
            } else {
                btn3.setChecked(true);
            }
            View.OnClickListener optionClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.btn_1) {
                        setSort1(0);
                    } else if (id == R.id.btn_2) {
                        setSort1(1);
                    } else if (id == R.id.btn_3) {
                        checkLocationPermission();
                    }
                }
            };
            btn1.setOnClickListener(optionClickListener);
            btn2.setOnClickListener(optionClickListener);
            btn3.setOnClickListener(optionClickListener);
            sort1Popup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sort1Popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
            sort1Popup.setOutsideTouchable(true);
            sort1Popup.setOnDismissListener(dismissListener);
        }
        sort1Popup.showAsDropDown(sortGroup);
        if (maskView != null && maskView.getVisibility() != View.VISIBLE) {
            maskView.setVisibility(View.VISIBLE);
        }
        if (sort1Arrow != null) {
            sort1Arrow.setRotation(180);
        }
    }

    /**
     * Requests ACCESS_COARSE_LOCATION. When granted, sorting by index 2 is applied only if the
     * cached location has exactly two non-empty parts. Otherwise it marks the location for posting
     * and starts a fix, leaving the sort and the open popup unchanged, and nothing here re-applies
     * the sort once a fix arrives. When denied, nothing is done.
     */
    private void checkLocationPermission() {
        permissionUtil.requestPermissions(new PermissionCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (aBoolean) {
                    String[] location = AppConfig.getInstance().getLocation();
                    // A null array, a length other than 2, or an empty part all start a fix. For
                    // example, {"", "x"} takes the inner branch and {"x"} the outer else.
                    if (location != null && location.length == 2) {
                        if (TextUtils.isEmpty(location[0]) || TextUtils.isEmpty(location[1])) {
                            LocationUtil.getInstance().setNeedPostLocation(true);
                            LocationUtil.getInstance().startLocation();
                        } else {
                            setSort1(2);
                        }
                    } else {
                        LocationUtil.getInstance().setNeedPostLocation(true);
                        LocationUtil.getInstance().startLocation();
                    }
                }
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION);
    }


    /**
     * Mirrors setSort2: it dismisses first and returns early if the index is unchanged. Otherwise
     * it stores the index, updates the label and reloads the list.
     */
    private void setSort1(int index) {
        if (sort1Popup != null) {
            sort1Popup.dismiss();
        }
        if (sort1Index == index) {
            return;
        }
        sort1Index = index;
        if (sort1Text != null) {
            sort1Text.setText(sort1Names.get(index));
        }
        if (refreshView != null) {
            refreshView.initData();
        }
    }


    @Override
    public void onItemClick(BossUserBean bean, int position) {
        // Only the user id is passed on; the position is not used.
        CallUtil.openUserHome(bean.getId());
    }
}
