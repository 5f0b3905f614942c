/*
 * Lists affirmation packs in a RecyclerView, holding the caller's list and editing its Pack
 * objects in place. Locked packs show a lock icon and are clickable, and a click reports the pack
 * to the hosting context through OnAffirmationPackListener. Unlocked packs show a switch. Toggling
 * it writes isOn into the Pack and persists that Pack through DBHandler.doUpdate. The context
 * passed in must implement the listener interface.
 */
package com.prirovia.MROMLoveYourself.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.database.DBHandler;
import com.prirovia.MROMLoveYourself.models.Pack;

import java.util.ArrayList;

public class AffirmationPacksAdapter extends RecyclerView.Adapter<AffirmationPacksAdapter.ViewHolder> {
    OnAffirmationPackListener mListener;
    Context context;
    ArrayList<Pack> mCompleteList;

    public AffirmationPacksAdapter(Context context, ArrayList<Pack> packs) {
        this.context = context;
        this.mCompleteList = packs;
        // Throws ClassCastException here if the context does not implement
        // OnAffirmationPackListener.
        mListener = (OnAffirmationPackListener) context;
    }

    @Override
    public AffirmationPacksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_affirmation_packs, parent, false);
        return new AffirmationPacksAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AffirmationPacksAdapter.ViewHolder holder, int position) {
        // An isUnlocked of 0 means locked: the switch stays invisible but keeps its space, while
        // the lock icon is removed entirely for unlocked packs.
        if (mCompleteList.get(position).getIsUnlocked() == 0) {
            holder.itemView.setClickable(true);
            holder.packSwitch.setVisibility(View.INVISIBLE);
            holder.lockImage.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setClickable(false);
            holder.packSwitch.setVisibility(View.VISIBLE);
            holder.lockImage.setVisibility(View.GONE);
        }
        holder.packNameTV.setText(mCompleteList.get(position).getName());
        String imageString = mCompleteList.get(position).getIcon();
        // The icon is looked up by drawable name at run time; getIdentifier returns 0 when no
        // drawable has that name.
        int imageId = context.getResources().getIdentifier(imageString, "drawable", context.getPackageName());
        holder.imageView.setImageResource(imageId);
        // Both branches are needed because holders are reused. setChecked also fires the listener
        // set in the ViewHolder whenever the checked state changes.
        if (mCompleteList.get(position).getIsOn() == 1) {
            holder.packSwitch.setChecked(true);
        } else {
            holder.packSwitch.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mCompleteList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView packNameTV;
        Switch packSwitch;
        ImageView lockImage;
        Typeface klinicsLab_bold;

        public ViewHolder(View itemView) {
            super(itemView);
            packNameTV = (TextView) itemView.findViewById(R.id.pack_name);
            packSwitch = (Switch) itemView.findViewById(R.id.pack_enable_switch);
            imageView = (ImageView) itemView.findViewById(R.id.pack_icon);
            lockImage = (ImageView) itemView.findViewById(R.id.pack_lock_imageview);
            // Loads the typeface from assets each time a holder is created.
            klinicsLab_bold = Typeface.createFromAsset(context.getAssets(), "fonts/klinicsLab-Bold.ttf");
            packNameTV.setTypeface(klinicsLab_bold);
            packSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Maps checked to 1 and unchecked to 0 on the shared Pack, then writes that
                    // Pack to the database.
                    if (isChecked) {
                        mCompleteList.get(getAdapterPosition()).setIsOn(1);
                    } else {
                        mCompleteList.get(getAdapterPosition()).setIsOn(0);
                    }
                    DBHandler.doUpdate(context, mCompleteList.get(getAdapterPosition()));
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting this listener makes the row clickable; onBindViewHolder runs
                    // afterwards and sets clickability per pack, turning it off for unlocked
                    // packs.
                    mListener.onAffirmationPackSelected(mCompleteList.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Implemented by the adapter's context; it receives the Pack object from the list itself, not
     * a copy.
     */
    public interface OnAffirmationPackListener {
        void onAffirmationPackSelected(Pack selectedItem);
    }
}
