/*
 * Shows a list of SettingsItem rows, each with a name and an icon. A tap on any row reports that
 * row's adapter position to the listener passed to the constructor. The receiver maps the position
 * to an action, so it is an index into the same list this adapter holds.
 */
package com.prirovia.MROMLoveYourself.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.models.SettingsItem;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder>{

    private List<SettingsItem> itemList;
    private Context context;
    private OnSettingsItemListener mListener;

    public SettingsAdapter(Context context, List<SettingsItem> itemList, OnSettingsItemListener listener) {
        this.itemList = itemList;
        this.context = context;
        mListener = listener;
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        return new SettingsViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(SettingsViewHolder holder, int position) {
        holder.settingsOption.setText(itemList.get(position).getName());
        // getIcon supplies a drawable resource id, not a name, so no lookup is needed.
        holder.settingsIcon.setImageResource(itemList.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * The position passed is an index into the itemList given to the constructor.
     */
    public interface OnSettingsItemListener{
        void onSettingsItemSelected(int position);
    }

    public class SettingsViewHolder extends RecyclerView.ViewHolder{

        public TextView settingsOption;
        public ImageView settingsIcon;

        public SettingsViewHolder(View itemView) {
            super(itemView);

            this.settingsOption = (TextView)itemView.findViewById(R.id.settings_option);
            this.settingsIcon = (ImageView)itemView.findViewById(R.id.settings_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is
                    // tapped while the adapter's data is being changed.
                    mListener.onSettingsItemSelected(getAdapterPosition());
                }
            });
        }
    }
}
