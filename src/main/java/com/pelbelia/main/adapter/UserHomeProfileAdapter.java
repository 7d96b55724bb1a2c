/*
 * Shows a single profile card with an intro, a name, an id and an age. The four strings are held
 * by the adapter rather than in a list. setProfile stores them and calls notifyItemChanged(0), and
 * RecyclerView then rebinds the only row, whose holder copies the current fields into its
 * TextViews. Until setProfile is called the row binds with null fields.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.main.R;

public class UserHomeProfileAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private String intro;
    private String name;
    private String userId;
    private String age;

    public UserHomeProfileAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProfileViewHolder(inflater.inflate(R.layout.item_user_home_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ProfileViewHolder) holder).fill();
    }

    public void setProfile(String intro, String name, String userId, String age) {
        this.intro = intro;
        this.name = name;
        this.userId = userId;
        this.age = age;
        // The adapter always has exactly one item, so position 0 is the only row to refresh.
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // Fixed at one row whether or not setProfile has been called yet.
        return 1;
    }

    class ProfileViewHolder extends RecyclerView.ViewHolder {

        TextView introView;
        TextView nameView;
        TextView idView;
        TextView ageView;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            introView = itemView.findViewById(R.id.intro);
            nameView = itemView.findViewById(R.id.name);
            idView = itemView.findViewById(R.id.id_val);
            ageView = itemView.findViewById(R.id.age);
        }

        /**
         * Reads the adapter's fields at bind time instead of keeping its own copy, so each rebind
         * shows the latest setProfile values. A null field makes TextView show empty text.
         */
        void fill() {
            introView.setText(intro);
            nameView.setText(name);
            idView.setText(userId);
            ageView.setText(age);
        }
    }

}
