/*
 * Screen for buying either every affirmation pack or only the pack passed in by the launching
 * intent, through in-app billing. onCreate binds the views, styles the texts, reads the pack and
 * starts billing setup. Once setup succeeds, the pack list is read from the content provider and
 * the product details are queried, and the listener fills in prices and the savings line. A tap on
 * either option opens a confirmation dialog whose answer starts the matching purchase flow. A
 * successful purchase marks packs unlocked in the database and returns RESULT_OK with extras on
 * the launching intent.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.constants.ExtraIntent;
import com.prirovia.MROMLoveYourself.contentproviders.PackProvider;
import com.prirovia.MROMLoveYourself.contentproviders.helpers.PackProviderHelper;
import com.prirovia.MROMLoveYourself.customui.CustomTypefaceSpan;
import com.prirovia.MROMLoveYourself.customui.UnlockPackConfirmationDialog;
import com.prirovia.MROMLoveYourself.database.DBHandler;
import com.prirovia.MROMLoveYourself.helpers.LoveYourselfLog;
import com.prirovia.MROMLoveYourself.inappbillingutils.IabHelper;
import com.prirovia.MROMLoveYourself.inappbillingutils.IabResult;
import com.prirovia.MROMLoveYourself.inappbillingutils.Inventory;
import com.prirovia.MROMLoveYourself.inappbillingutils.Purchase;
import com.prirovia.MROMLoveYourself.models.Pack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The confirmation dialog reports its answer back through onUnlockPackComplete, which decides
 * which purchase to launch.
 */
public class PurchasePacksActivity extends LoveYourselfAppCompatActivity implements UnlockPackConfirmationDialog.OnUnlockPackListener {

    // Request codes for the purchase flows
    static final int IN_APP_BILLING_UNLOCK_ALL_PACKS_REQUEST = 9001;
    /**
     * These request codes are passed to launchPurchaseFlow, and the purchase result comes back
     * through onActivityResult to mHelper.
     */
    static final int IN_APP_BILLING_UNLOCK_SINGLE_PACK_REQUEST = 9005;
    protected static String TAG = "PurchasePackActivity";

    /**
     * Filled in getManagedProductDetails before the inventory query starts, so it is always set by
     * the time updatePricesUI reads its size.
     */
    ArrayList<Pack> mPackList;
    /**
     * Comes from the launching intent. initViews and setUpInAppPurchase call its methods directly,
     * so the intent must carry it.
     */
    Pack mPack;
    /**
     * Records which button opened the dialog. At most one of the two flags is true, and
     * onUnlockPackComplete clears both after reading them.
     */
    Boolean fromUnlockAllPacks = false;
    Boolean fromUnlockSinglePack = false;
    // The helper object
    IabHelper mHelper;
    @InjectView(R.id.unlock_big_layout)
    LinearLayout mUnlockAllPacksLayout;
    @InjectView(R.id.unlock_small_layout)
    LinearLayout mUnlockSinglePackLayout;
    @InjectView(R.id.affirmation_pack)
    TextView mUnlockSinglePackTV;
    @InjectView(R.id.unlock_pack_price)
    TextView mUnlockSinglePackPriceTV;
    @InjectView(R.id.pack_text1)
    TextView mInfo1TV;
    @InjectView(R.id.pack_text2)
    TextView mInfo2TV;
    @InjectView(R.id.pack_text3)
    TextView mInfo3TV;
    @InjectView(R.id.pack_text4)
    TextView mInfo4TV;
    @InjectView(R.id.unlock_all_packs)
    TextView mUnlockAllPacksTV;
    @InjectView(R.id.unlock_saving)
    TextView mUnlockAllPacksSavingTV;
    @InjectView(R.id.unlock_all_packs_price)
    TextView mUnlockAllPacksPriceTV;
    @InjectView(R.id.close)
    ImageView mCloseIV;
    @InjectView(R.id.parent_layout)
    RelativeLayout mParentLayout;
    @InjectView(R.id.purchase_packs_TV)
    TextView mPurchaseTV;
    /**
     * The launching intent, which is also returned as the result data, so extras put on it reach
     * the caller.
     */
    Intent intent;
    UnlockPackConfirmationDialog mUnlockPackConfirmationDialog;
    // SKUs of the all-packs and the single-pack products
    private String mSkuUnlockAllPacks;
    /**
     * The single-pack product is whatever purchase ID the selected pack carries.
     */
    private String mSkuUnlockSinglePack;
    /**
     * Runs when the inventory query started in getManagedProductDetails finishes. It shows the
     * prices of both products and passes their micro amounts on to updatePricesUI.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            LoveYourselfLog.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                // A failure that has no message returns without showing anything.
                if (result.getMessage() != null) {
                    showSnackbar(mParentLayout, "Failed to query inventory: " + result.getMessage());
                }
                return;
            }

            LoveYourselfLog.d(TAG, "Query inventory was successful.");
            // Update the user interface with the unlock price
            int priceAmountMicros = 0;
            String currencyCode = null;
            String priceString_all_pack = null;
            // The displayed price string comes from the store, already formatted with its
            // currency.
            if (inventory != null && inventory.getSkuDetails(mSkuUnlockAllPacks) != null) {
                priceString_all_pack = inventory.getSkuDetails(mSkuUnlockAllPacks).getPrice();
                if (priceString_all_pack != null) {
                    mUnlockAllPacksPriceTV.setText(priceString_all_pack);
                }
                priceAmountMicros = inventory.getSkuDetails(mSkuUnlockAllPacks).getPriceAmountMicros();
                currencyCode = inventory.getSkuDetails(mSkuUnlockAllPacks).getPriceCurrencyCode();
            }

            int priceAmountMicrosPerPack = 0;
            String priceString_single_pack = null;
            if (inventory != null && inventory.getSkuDetails(mSkuUnlockSinglePack) != null) {
                priceString_single_pack = inventory.getSkuDetails(mSkuUnlockSinglePack).getPrice();
                if (priceString_single_pack != null) {
                    mUnlockSinglePackPriceTV.setText(priceString_single_pack);
                }
                priceAmountMicrosPerPack = inventory.getSkuDetails(mSkuUnlockSinglePack).getPriceAmountMicros();
                // The all-packs currency wins, and the single pack's currency is used only when
                // the all-packs product had no details.
                if (currencyCode == null) {
                    currencyCode = inventory.getSkuDetails(mSkuUnlockSinglePack).getPriceCurrencyCode();
                }
            }

            updatePricesUI(priceAmountMicros, priceAmountMicrosPerPack, currencyCode);

            // Do we have the full version?
            Purchase unlockAllPacksPurchase = inventory.getPurchase(mSkuUnlockAllPacks);
            // The result is only logged and does not change the screen.
            boolean mSubscribedToAllPacks = (unlockAllPacksPurchase != null && verifyDeveloperPayload(unlockAllPacksPurchase));
            LoveYourselfLog.e(TAG, "User " + (mSubscribedToAllPacks ? "HAS" : "DOES NOT HAVE")
                    + " full version subscription.");
            LoveYourselfLog.e(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
    /**
     * Receives the outcome of a flow started by purchasePack and applies the unlock for the
     * product that was bought.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            LoveYourselfLog.e(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // A failed purchase only shows a snackbar and leaves the screen open.
            if (result.isFailure()) {
                // Handle error
                if (result.getMessage() != null) {
                    showSnackbar(mParentLayout, "Error purchasing: " + result.getMessage());
                }
                return;
            } else if (!verifyDeveloperPayload(purchase)) {
                showSnackbar(mParentLayout, "Error purchasing. Authenticity verification failed.");
                return;
            }

            LoveYourselfLog.e(TAG, "Purchase successful.");

            // A SKU that matches neither product is logged as successful but unlocks nothing.
            if (purchase.getSku().equals(mSkuUnlockAllPacks)) {
                // bought all packs
                LoveYourselfLog.e(TAG, "Subscription purchased.");
                purchaseUnlockAllPacksSuccessful();
            } else if (purchase.getSku().equals(mSkuUnlockSinglePack)) {
                // bought the single pack
                LoveYourselfLog.e(TAG, "Subscription purchased.");
                purchaseUnlockSinglePackSuccessful();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_packs);

        // Views must be injected first, because textViewStyles and initViews write to them right
        // away.
        ButterKnife.inject(this);
        textViewStyles();
        intent = getIntent();
        if (intent != null) {
            // Must be read before initViews and setUpInAppPurchase, since both use the pack.
            mPack = intent.getParcelableExtra(ExtraIntent.SELECTED_PACK);
        }
        initViews();
        mUnlockPackConfirmationDialog = new UnlockPackConfirmationDialog(this);
        setUpInAppPurchase();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so its font handling applies to this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initViews() {
        // Kept final so the single-pack click listener can use the name in its dialog message.
        final String name = mPack.getName();
        String title = "Buy just " + name;
        mUnlockSinglePackTV.setText(title);
        // A fixed price that stays visible until the inventory listener replaces it with the store
        // price.
        mUnlockSinglePackPriceTV.setText("₹ 370.00");

        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mUnlockAllPacksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first and then given its title and message. The flag tells
                // onUnlockPackComplete to buy all packs.
                mUnlockPackConfirmationDialog.show();
                mUnlockPackConfirmationDialog.setDialogTitle("Buy All Packs");
                mUnlockPackConfirmationDialog.setDialogMessage("Do you want to purchase All Packs?");
                fromUnlockAllPacks = true;
                fromUnlockSinglePack = false;
            }
        });

        mUnlockSinglePackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUnlockPackConfirmationDialog.show();
                mUnlockPackConfirmationDialog.setDialogTitle("Buy Single Pack");
                mUnlockPackConfirmationDialog.setDialogMessage("Do you want to purchase ''" + name + "''?");
                fromUnlockSinglePack = true;
                fromUnlockAllPacks = false;
            }
        });
    }

    private void textViewStyles() {

        // Both fonts are loaded from the app's assets. createFromAsset fails if a file is missing.
        Typeface klinicsLab_bold = Typeface.createFromAsset(getAssets(), "fonts/klinicsLab-Bold.ttf");
        Typeface klinicsLab_normal = Typeface.createFromAsset(getAssets(), "fonts/klinicsLab-Normal.ttf");

        SpannableStringBuilder pack_text1 = new SpannableStringBuilder("Unlock over a thousand affirmations!");
        // The spans split the text at its spaces. For example, 0 to 22 covers "Unlock over a
        // thousand" and 23 to 35 covers "affirmations", so the space at 22 and the final "!" get
        // neither font.
        pack_text1.setSpan(new CustomTypefaceSpan("", klinicsLab_bold), 0, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text1.setSpan(new CustomTypefaceSpan("", klinicsLab_normal), 23, 35, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mInfo1TV.setText(pack_text1);

        SpannableStringBuilder pack_text2 = new SpannableStringBuilder("HUGE SAVINGS over individual packs!");
        pack_text2.setSpan(new CustomTypefaceSpan("", klinicsLab_bold), 0, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text2.setSpan(new CustomTypefaceSpan("", klinicsLab_normal), 13, 34, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mInfo2TV.setText(pack_text2);

        SpannableStringBuilder pack_text3 = new SpannableStringBuilder("Unlock all 10 packs. Over 100 affirmations in each pack!");
        // Here the order is reversed: the first part is normal and the rest, from 21 to the end at
        // 56, is bold.
        pack_text3.setSpan(new CustomTypefaceSpan("", klinicsLab_normal), 0, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text3.setSpan(new CustomTypefaceSpan("", klinicsLab_bold), 21, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mInfo3TV.setText(pack_text3);

        SpannableStringBuilder pack_text4 = new SpannableStringBuilder("6 binaural beat soundtracks to unlock heightened consciousness!");
        pack_text4.setSpan(new CustomTypefaceSpan("", klinicsLab_bold), 0, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text4.setSpan(new CustomTypefaceSpan("", klinicsLab_normal), 28, 62, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mInfo4TV.setText(pack_text4);

        // These labels are bold throughout, so they get the typeface directly and need no spans.
        mPurchaseTV.setTypeface(klinicsLab_bold);
        mUnlockAllPacksTV.setTypeface(klinicsLab_bold);
        mUnlockAllPacksSavingTV.setTypeface(klinicsLab_bold);
        mUnlockAllPacksPriceTV.setTypeface(klinicsLab_bold);
        mUnlockSinglePackTV.setTypeface(klinicsLab_bold);
        mUnlockSinglePackPriceTV.setTypeface(klinicsLab_bold);
    }

    /* Manage all in app billing stuff */
    void setUpInAppPurchase() {
        // Both SKUs must be set before the billing helper starts, because the setup callback and
        // later purchases compare against them.
        mSkuUnlockAllPacks = getString(R.string.sku_unlock_all_packs);
        mSkuUnlockSinglePack = mPack.getPurchaseId();

        String base64EncodedPublicKey = getResources().getString(R.string.google_play_billing_api_key);

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            // Called once setup completes. On failure the error is only logged, no prices are
            // queried, and purchasePack will find billing unavailable.
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    LoveYourselfLog.d(TAG, "In-app Billing setup failed: " + result);
                } else {
                    // IAB is fully set up. Now, let's get an inventory of stuff we want to use of
                    LoveYourselfLog.d(TAG, "In-app Billing is set up OK");
                    getManagedProductDetails();
                }
            }
        });
    }

    /**
     * Queries the inventory for the all-packs SKU and the SKUs of all packs.
     */
    void getManagedProductDetails() {
        // The list holds the all-packs SKU first, then every pack purchase ID that is neither null
        // nor empty. The selected pack's SKU is included only through its entry in the provider.
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(mSkuUnlockAllPacks);

        // Reads every pack from the content provider. The list is kept because updatePricesUI uses
        // its size.
        Cursor c = getContentResolver().query(PackProvider.CONTENT_URI, null, null, null, null);
        mPackList = PackProviderHelper.processCursor(c);
        for (Pack pack : mPackList) {
            if (pack.getPurchaseId() != null && !pack.getPurchaseId().isEmpty()) {
                skuList.add(pack.getPurchaseId());

            }
        }

        // true asks for product details as well as owned purchases, which the listener needs for
        // prices and currency.
        mHelper.queryInventoryAsync(true, skuList, mGotInventoryListener);
    }

    /**
     * Shows the saving of the all-packs unlock in the price's currency
     */
    public void updatePricesUI(int priceAmountMicros, int priceAmountMicrosPerPack, String currencyCode) {
        // Any missing price or currency leaves the savings text unchanged.
        if (priceAmountMicros > 0 && priceAmountMicrosPerPack > 0 && currencyCode != null) {
            // Store prices come in micro-units, so dividing by one million gives the amount. For
            // example, 2,000,000 becomes 2.0.
            float price = priceAmountMicros / 1000000f;
            float pricePerPack = priceAmountMicrosPerPack / 1000000f;
            // Counts two fewer than the list size. With 12 packs at 0.5 each, the total is 10 ×
            // 0.5 = 5.0.
            float pricetotal = (mPackList.size() - 2) * pricePerPack;

            // With an all-packs price of 2.0, this gives (5.0 − 2.0) / 5.0 × 100 = 60, and each
            // pack costs 2.0 / 10 = 0.2.
            float percentage = (pricetotal - price) / pricetotal * 100;
            float costPerPack = price / (mPackList.size() - 2);
            double costRounded = round(costPerPack, 2, BigDecimal.ROUND_HALF_UP);

            Currency curr = Currency.getInstance(currencyCode);
            // The int cast truncates the percentage, for example 59.9 gives 59. The symbol comes
            // from the device locale, so the text reads like "60% savings=" + symbol + "0.2/Pack".
            mUnlockAllPacksSavingTV.setText((int) percentage + "% savings=" + curr.getSymbol(Locale.getDefault()) + costRounded + "/Pack");
        }
    }

    /**
     * The developer payload is not checked; every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        @SuppressWarnings("unused")
        String payload = p.getDeveloperPayload();

        // The payload is read but has no effect on the result.
        return true;
    }

    /**
     * Initiate the purchase of the passed "sku" (stock keeping unit) item
     */
    @SuppressWarnings("ConstantConditions")
    public void purchasePack(String sku) {
        // Verify that IABUtil supports Subscriptions
        // and then launch the purchase flow
        if (mHelper.subscriptionsSupported()) {
            // If subscriptions are not supported, nothing is launched and no message is shown.
            LoveYourselfLog.e(TAG, "Launching purchase flow for annual subscription.");
            // Every flow is started with an empty payload.
            String payload = "";
            // The request code is chosen from the SKU. A SKU that matches neither product starts
            // no flow.
            if (sku.equals(mSkuUnlockAllPacks)) {
                mHelper.launchPurchaseFlow(this, sku, IN_APP_BILLING_UNLOCK_ALL_PACKS_REQUEST, mPurchaseFinishedListener, payload);
            } else if (sku.equals(mSkuUnlockSinglePack)) {
                mHelper.launchPurchaseFlow(this, sku, IN_APP_BILLING_UNLOCK_SINGLE_PACK_REQUEST, mPurchaseFinishedListener, payload);
            }
        }
    }

    /* Release the billing helper to prevent leaks */
    @Override
    public void onDestroy() {
        // The helper is released and set to null, which the billing callbacks and onActivityResult
        // check before doing anything.
        super.onDestroy();

        LoveYourselfLog.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoveYourselfLog.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Once the helper is gone, results are dropped, including ones that are not billing
        // results.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            LoveYourselfLog.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onUnlockPackComplete(Boolean clickResult) {
        // The purchase starts only when the dialog answer is true and a flag shows which option
        // opened it.
        if (fromUnlockAllPacks && clickResult) {
            purchasePack(mSkuUnlockAllPacks);
        } else if (fromUnlockSinglePack && clickResult) {
            purchasePack(mSkuUnlockSinglePack);
        } else {
            // A declined dialog only marks both unlock extras false on the intent. The screen
            // stays open and no result is set.
            intent.putExtra(ExtraIntent.UNLOCK_ALL_PACK, false);
            intent.putExtra(ExtraIntent.UNLOCK_SINGLE_PACK, false);
        }
        // Both flags are cleared on every answer, so a button tap must set one again before the
        // next dialog.
        fromUnlockAllPacks = false;
        fromUnlockSinglePack = false;
    }


    private void purchaseUnlockAllPacksSuccessful() {
        // Reads the packs from the provider again into a local list that hides the field, then
        // unlocks and switches on each pack that is not yet unlocked.
        Cursor c = getContentResolver().query(PackProvider.CONTENT_URI, null, null, null, null);
        ArrayList<Pack> mPackList = PackProviderHelper.processCursor(c);
        for (Pack pack : mPackList) {
            if (!(pack.getIsUnlocked() == 1)) {
                pack.setIsUnlocked(1);
                pack.setIsOn(1);
                DBHandler.doUpdate(this, pack);
            }
        }
        // The extra on the returned intent tells the caller every pack was unlocked, and the
        // activity finishes with the same animation as closing.
        intent.putExtra(ExtraIntent.UNLOCK_ALL_PACK, true);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.up_bottom);
    }

    private void purchaseUnlockSinglePackSuccessful() {
        // Unlocks only the pack passed in. The updated pack object goes back to the caller with
        // the result.
        mPack.setIsUnlocked(1);
        mPack.setIsOn(1);
        DBHandler.doUpdate(this, mPack);

        intent.putExtra(ExtraIntent.UNLOCK_SINGLE_PACK, true);
        intent.putExtra(ExtraIntent.UNLOCK_PACK_OBJ, mPack);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.up_bottom);
    }

    @Override
    public void onBackPressed() {
        // Closing always returns RESULT_CANCELED, along with any extras a declined dialog left on
        // the intent.
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.up_bottom);
    }

    //WARNING: this may not be 100% accurate and can lead to rounding errors.
    public static double round(double unrounded, int precision, int roundingMode) {
        // BigDecimal(double) keeps the exact binary value. For example, 0.2f widened to a double
        // is about 0.2000000030, which setScale(2, HALF_UP) turns into 0.20, returned as 0.2.
        BigDecimal bd = new BigDecimal(unrounded);
        BigDecimal rounded = bd.setScale(precision, roundingMode);
        return rounded.doubleValue();
    }
}
