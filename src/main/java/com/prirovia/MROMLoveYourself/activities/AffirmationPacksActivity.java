/*
 * Lists the affirmation packs read through DBHandler in a RecyclerView and lets the user open one
 * on a purchase screen. mPackList is handed to the adapter and is the list edited when a purchase
 * result arrives, after which the adapter is notified. Tapping a pack starts PurchasePacksActivity
 * for a result, whose reply unlocks either every pack or one returned pack. Leaving is allowed
 * only while at least one pack is switched on; otherwise a dialog asks the user to enable one.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.adapters.AffirmationPacksAdapter;
import com.prirovia.MROMLoveYourself.constants.ExtraIntent;
import com.prirovia.MROMLoveYourself.constants.LoveYourselfConstants;
import com.prirovia.MROMLoveYourself.customui.DividerItemDecorator;
import com.prirovia.MROMLoveYourself.customui.UserConfirmationDialog;
import com.prirovia.MROMLoveYourself.database.DBHandler;
import com.prirovia.MROMLoveYourself.models.Pack;

import java.util.ArrayList;

public class AffirmationPacksActivity extends LoveYourselfAppCompatActivity implements
                                                                    AffirmationPacksAdapter.OnAffirmationPackListener
{
    /**
     * Request code for the purchase screen; onActivityResult ignores replies that carry any other
     * code.
     */
    private static final int UNLOCK_PACK_CODE = 1;

    @InjectView(R.id.affirmation_packs_recycler) RecyclerView mAffirmationPacksRV;
    @InjectView(R.id.back_arrow) ImageView mBackArrowIV;

    UserConfirmationDialog dialog;

    AffirmationPacksAdapter mAdapter;
    ArrayList<Pack> mPackList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affirmation_packs);
        ButterKnife.inject(this);

        // Created once and reused both for the back-navigation warning and for the unlock
        // messages.
        dialog = new UserConfirmationDialog(this);
        initRecyclerView();
        initView();
    }


    /**
     * Initialise recycler view to load view
     */
    private void initRecyclerView()
    {
        mPackList = DBHandler.getAffirmationPacksList(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAffirmationPacksRV.setLayoutManager(layoutManager);
        mAffirmationPacksRV.setItemAnimator(new DefaultItemAnimator());

        mAffirmationPacksRV.addItemDecoration(new DividerItemDecorator(this, R.drawable.blue_divider));

        mAdapter = new AffirmationPacksAdapter(this, mPackList);
        mAffirmationPacksRV.setAdapter(mAdapter);
    }


    /**
     * Initialise views
     */
    private void initView()
    {
        mBackArrowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Scans for the first pack with isOn == 1 and stops there. An empty list leaves isPackOn
        // false, so the dialog appears and the activity stays open.
        Boolean isPackOn = false;
        for(int i =0; i< mPackList.size(); i++)
        {
            if(mPackList.get(i).getIsOn() == 1)
            {
                isPackOn = true;
                break;
            }
        }


        if(isPackOn)
        {
            Intent intent = getIntent();
            // The launching intent is passed back unchanged as result data. RESULT_OK is reported
            // only when the caller added FROM_AFFIRMATION and RESULT_CANCELED otherwise; either
            // way the screen closes.
            if(intent.hasExtra(ExtraIntent.FROM_AFFIRMATION))
            {
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
            }
            else
            {
                setResult(RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
            }
        }
        else
        {
            dialog.show();
            dialog.setDialogTitle("Affirmation Packs");
            dialog.setDialogMessage("Please enable one or more packs to receive affirmations");
        }
    }


    /**
     * Implemented callbacks of AffirmationPackAdapter and are invoked on any click event on it
     */
    @Override
    public void onAffirmationPackSelected(Pack pack)
    {
        // The chosen Pack travels as the SELECTED_PACK extra, so Pack must be a type an Intent can
        // carry; the reply comes back tagged with UNLOCK_PACK_CODE.
        Intent intent = new Intent(this, PurchasePacksActivity.class);
        intent.putExtra(ExtraIntent.SELECTED_PACK, pack);
        startActivityForResult(intent, UNLOCK_PACK_CODE);
        overridePendingTransition(R.anim.bottom_up, R.anim.fade_out);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK reply must carry a data intent, because its extras are read directly below.
        if(requestCode == UNLOCK_PACK_CODE && resultCode == RESULT_OK)
        {
            // A reply that contains UNLOCK_ALL_PACK takes only this branch, even when its value is
            // false, so UNLOCK_SINGLE_PACK is then never read.
            if(data.hasExtra(ExtraIntent.UNLOCK_ALL_PACK))
            {
                if(data.getBooleanExtra(ExtraIntent.UNLOCK_ALL_PACK, false))
                {
                    for(Pack pack : mPackList)
                    {
                        // Only packs still locked change, and each of them is also switched on;
                        // packs already unlocked keep their isOn value. For example, isUnlocked
                        // values 1,0,0 become 1,1,1, with the last two packs turned on.
                        if(pack.getIsUnlocked() != 1)
                        {
                            pack.setIsUnlocked(1);
                            pack.setIsOn(1);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                    // Records the all-packs purchase in the session preferences, in addition to
                    // the in-memory list change above.
                    getSessionData().setPreference(LoveYourselfConstants.ALL_PACKS_PURCHASED, true);

                    dialog.show();
                    dialog.setDialogTitle("Affirmation Packs");
                    dialog.setDialogMessage("All Packs are unlocked successfully");
                }
            }
            else if(data.hasExtra(ExtraIntent.UNLOCK_SINGLE_PACK))
            {
                if(data.getBooleanExtra(ExtraIntent.UNLOCK_SINGLE_PACK, false))
                {
                    Pack pack = data.getParcelableExtra(ExtraIntent.UNLOCK_PACK_OBJ);
                    // indexOf finds the slot by equals. The returned object then replaces the old
                    // one at that same position, so notifyItemChanged rebinds only that row.
                    int i = mPackList.indexOf(pack);
                    mPackList.remove(i);
                    mPackList.add(i, pack);

                    mAdapter.notifyItemChanged(i);

                    dialog.show();
                    dialog.setDialogTitle("Affirmation Packs");
                    dialog.setDialogMessage(pack.getName() + " is unlocked successfully");
                }
            }
        }
    }

}
