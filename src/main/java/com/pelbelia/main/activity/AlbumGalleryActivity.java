/*
 * Shows album photos in the shared gallery viewer and lets the user delete the current one on the
 * server. The launcher puts three things into the intent: the PhotoBean list, a start position,
 * and a type (2 for editable, 0 for read-only). readIntent rebuilds the parent's photos list from
 * each bean's thumbnail URL. albumPhotos and the parent list stay index-aligned, and a successful
 * delete removes the same index from both.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelbelia.common.bean.PhotoBean;
import com.pelbelia.common.server.observer.DialogObserver;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.dynamic.ui.activity.GalleryActivity;
import com.pelbelia.main.http.MainApi;

import java.util.ArrayList;

public class AlbumGalleryActivity extends GalleryActivity {
    private ArrayList<PhotoBean> albumPhotos;

    @Override
    public void readIntent() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        position = intent.getIntExtra("position", 0);

        albumPhotos = intent.getParcelableArrayListExtra("data");
        // Produces one thumbnail per bean in the same order, so one position indexes both lists.
        photos = ListUtils.transform(albumPhotos, String.class, new ListUtils.Converter<PhotoBean, String>() {
            @Override
            public String convert(PhotoBean data) {
                return data.getThumb();
            }
        });
    }

    public static void startEditable(Context context, ArrayList<PhotoBean> photos, int position) {
        Intent intent = new Intent(context, AlbumGalleryActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("data", photos);
        intent.putExtra("data", photos);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    public static void startReadOnly(Context context, ArrayList<PhotoBean> photos, int position) {
        Intent intent = new Intent(context, AlbumGalleryActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("data", photos);
        intent.putExtra("data", photos);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    @Override
    public void deletePhoto(View v) {
        // Returns null when position is outside the list, and in that case no request is sent.
        final PhotoBean photo = ListUtils.getItem(albumPhotos, position);
        if (ClickUtils.isFastClick() && photo != null) {
            MainApi.deleteAlbumPhoto(photo.getId()).subscribe(new DialogObserver(this) {
                @Override
                public void onNext(Object o) {
                    // The observer delivers an untyped result, which is cast to Boolean; true
                    // means the server deleted the photo.
                    onDeleted((Boolean) o);
                }

                public void onDeleted(Boolean success) {
                    if (success) {
                        // removeCurrentPhoto reports the index it removed from the parent's list,
                        // or -1 if it removed nothing. The same index is then dropped from
                        // albumPhotos so the two lists stay aligned.
                        int index = AlbumGalleryActivity.this.removeCurrentPhoto();
                        if (index != -1) {
                            albumPhotos.remove(index);
                        }
                    }
                }
            });
        }
    }
}
