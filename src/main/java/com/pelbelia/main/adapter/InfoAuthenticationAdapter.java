/*
 * Lists authentication entries, each showing an icon image and its type text, from the list passed
 * to the constructor. The list is kept as given, not copied, so the count and content follow
 * whatever that list holds when the RecyclerView asks.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AuthBean;

import java.util.ArrayList;

public class InfoAuthenticationAdapter extends RecyclerView.Adapter<InfoAuthenticationAdapter.AuthViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AuthBean> authList;

    /**
     * The inflater is built once from this context and reused for every row.
     */
    public InfoAuthenticationAdapter(Context context, ArrayList<AuthBean> authList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.authList = authList;
    }

    @NonNull
    @Override
    public AuthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.item_goddess_authentication, parent, false);

        return new AuthViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull AuthViewHolder holder, int position) {

        holder.bindAuth(authList.get(position));

    }

    @Override
    public int getItemCount() {
        // Reads the size from the list held, so changes to it appear only after the caller
        // notifies the adapter.
        return authList.size();
    }

    /**
     * Caches the icon and type views once per row; bindAuth only sets their content.
     */
    class AuthViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView avatarView;
        private TextView typeView;

        public AuthViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.riv_item_goddess_authentication);
            typeView = itemView.findViewById(R.id.tv_item_goddess_authentication);
        }

        void bindAuth(AuthBean item) {
            // The image is loaded from the icon URL with the adapter's context.
            ImageLoader.load(context, item.getIcon(), avatarView);
            typeView.setText(item.getType());
        }

    }
}
