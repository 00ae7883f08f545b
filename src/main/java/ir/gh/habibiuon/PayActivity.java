/*
 * Runs a one-item in-app purchase in a dialog-style activity. onCreate checks the billing
 * permission and public key, then sets up the billing helper against the service that Pay names.
 * It then queries inventory, so an earlier purchase of Extensions.PayName is recognised without
 * paying again. startPay launches the purchase flow with a payload built from the package name,
 * and the result reaches mPurchaseFinishedListener through onActivityResult and the helper. Both
 * paths check the purchase with verifyDeveloperPayload and then call updateUi, which runs validate
 * before recording payment through Config.setPayOK. A progress dialog from waiting(true) covers
 * each asynchronous step until its callback dismisses it.
 */
package ir.gh.habibiuon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SDTCOInApp.Market.IabHelper;
import com.SDTCOInApp.Market.IabResult;
import com.SDTCOInApp.Market.Inventory;
import com.SDTCOInApp.Market.Pay;
import com.SDTCOInApp.Market.Purchase;
import com.SDTCOInApp.Market.PurcheData;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends Activity {
 
    /**
     * Set when inventory or a finished purchase passes verifyDeveloperPayload; updateUi does not
     * read it.
     */
    boolean mIsPremium = false;
    ProgressDialog progressDialog;
	IabHelper mHelper;
	Button btn_start;
	/**
	 * Request code handed to launchPurchaseFlow for the purchase screen.
	 */
	static final int RC_REQUEST = 10001;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent background, no title bar and a full-width, content-high window give the
		// activity a dialog look; requestWindowFeature must run before setContentView.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Without the billing permission the activity closes before any helper is created, so
		// mHelper stays null.
		if(!checkPermission()){
			Config.showToastDefault(PayActivity.this, "دسترسی پرداخت فعال نیست. تنظیمات دسترسی برنامه بررسی شود");
			finish();
			return;
		}
		
		String base64EncodedPublicKey = Extensions.RSA;
		waiting(true);
		// A key shorter than 30 characters is treated as unset, and the activity closes.
		if (base64EncodedPublicKey.length() < 30) {
			showToast("Please put your app's public key in MainActivity.java. See README.");
			finish();
			return;
		}else{
			btn_start = (Button) findViewById(R.id.pay_loading);
			
			TextView txt = (TextView)  findViewById(R.id.PayMessage);
			txt.setText(Extensions.PayMessage);
			
			mHelper = new IabHelper(this, base64EncodedPublicKey);
			mHelper.enableDebugLogging(true);

		    // Setup is asynchronous. The inventory query runs only after a successful setup, and
		    // the null check covers onDestroy having disposed the helper in the meantime.
		    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		    	public void onIabSetupFinished(IabResult result) {
		    		if (!result.isSuccess()) {
		    			return;
		    		}

		    		if (mHelper == null)
		    			return;

		    		mHelper.queryInventoryAsync(mGotInventoryListener);
		    	}
		    },Pay.getServiceName(),Pay.getServicePackage());
		}
	}

	/**
	 * Returns false only when Pay names a permission that is not granted; an empty permission name
	 * counts as allowed.
	 */
	private boolean checkPermission() {
    	boolean _return = true;
    	String PayService = Pay.getServicePermission();
    	if(PayService.length() !=0){
	    	int res = this.checkCallingOrSelfPermission(PayService);
	    	if(res != PackageManager.PERMISSION_GRANTED){
	    		_return = false;
	    	}
    	}
    	return _return;
	}

	public void startPay(View arg0) {
		waiting(true);
		// The payload is "JoApp/" plus the package name. verifyDeveloperPayload and validate
		// compare against the same string, so a change here must be made there too.
		String payload = "JoApp/"+Config.getPackageName();
		mHelper.launchPurchaseFlow(this, Extensions.PayName, RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}
	
	// Listener that's called when we finish querying the items we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
			// The dialog is dismissed before any check, so failed queries also clear it.
			waiting(false);
			if (mHelper == null || result.isFailure()) return;
			
			Purchase premiumPurchase = inventory.getPurchase(Extensions.PayName);
			// A purchase found here is an earlier one, so updateUi gets oldPay true and closes the
			// activity after a toast.
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
			if(mIsPremium)
				updateUi(true,premiumPurchase,true);
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase){
			waiting(false);
			if (mHelper == null)
				return;
			if (result.isFailure()) {
				return;
			}
			// A purchase whose package, payload or SKU does not match is ignored, with no message.
			if (!verifyDeveloperPayload(purchase)) {
				return;
			}

			if (purchase.getSku().equals(Extensions.PayName)) {
				// give user access to premium content and update the UI
				mIsPremium = true;
				updateUi(true,purchase,false);
			}
		}
	};
	
    /**
     * true shows a new non-cancelable spinner dialog and keeps it in progressDialog; false
     * dismisses the one last stored.
     */
    protected void waiting(boolean is) {
		if(is){
			progressDialog = ProgressDialog.show(PayActivity.this, null, null, false, true);
			progressDialog.setContentView(new ProgressBar(PayActivity.this));
			progressDialog.setCancelable(false);
		}else if (progressDialog != null){
			progressDialog.dismiss();
		}
	}

	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper does not claim, and every result once mHelper is null, go to the
        // default handling.
        if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
	boolean verifyDeveloperPayload(Purchase p) {
		// True only when package name, payload and SKU all equal this app's expected values.
		return (p.getPackageName().equals(Config.getPackageName()) && p.getDeveloperPayload().equals("JoApp/"+Config.getPackageName()) && p.getSku().equals(Extensions.PayName));
	}

    
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Disposing and nulling the helper makes pending listeners return early on their null
        // checks.
        if (mHelper != null) { mHelper.dispose(); mHelper = null; }
	}
	
	OnClickListener close = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Both callers pass isOK true. oldPay selects the earlier-purchase path, which records
	 * payment, shows a toast and closes. A new purchase records payment, shows the message in
	 * pay_lable and swaps the start button for a close button.
	 */
	public void updateUi(boolean isOK,Purchase purche,boolean oldPay) {
		TextView txt = (TextView)  findViewById(R.id.pay_lable);
		String toast = "خرید موفق";
		String token = purche.getToken();
		// The transaction token is appended only when it is non-empty.
		if(token.length()>0)
			toast += "\nشماره تراکنش: " + token;
		
		if(!validate(purche)){
			showToast("خطا در پرداخت");
		}else if(oldPay){
			Config.setPayOK(PayActivity.this);
			toast += "\n(خرید قبلی بدون دریافت وجه)";
			showToast(toast);
			finish();
		}else if(isOK){
			Config.setPayOK(PayActivity.this);
			txt.setText(toast);
			Button btn_start = (Button) findViewById(R.id.pay_loading);
			Button btn_close = (Button)  findViewById(R.id.pay_close);
			btn_start.setVisibility(View.GONE);
			btn_close.setVisibility(View.VISIBLE);
			btn_close.setOnClickListener(close);
		}else{
			txt.setText("خطا در خرید\nشماره تراکنش " + token);
		}
	}

	/**
	 * Re-checks the purchase against a live connection: a bound service, a helper package equal to
	 * Pay's service package, a matching payload and SKU, and a purchase state of 0. The first
	 * failed check makes the result false.
	 */
	private boolean validate(Purchase mP ){
		boolean _return = true;
		if(mHelper == null || mHelper.mService == null) {
			_return = false;
		}else if(!mHelper.ValidatePackageName.equals(Pay.getServicePackage())){
			_return = false;
		}else if(!mP.getDeveloperPayload().equals("JoApp/"+Config.getPackageName())){
			_return = false;
		}else if(!mP.getSku().equals(Extensions.PayName)) {
			_return = false;
		}else if(mP.getPurchaseState() != 0) {
			_return = false;
		}
		return _return;
	}
	
    /**
     * Asks the billing service (API version 3) for owned "inapp" items of this package and builds
     * a PurcheData from each entry. A RemoteException or a nonzero RESPONSE_CODE gives an empty
     * list, and entries whose purchaseState is -999 are dropped.
     */
    public static List<PurcheData> GetAllPurcheasList(IInAppBillingService mService){
        List<PurcheData> list = new ArrayList<PurcheData>();
        Bundle ownedItems; try{ ownedItems = mService.getPurchases(3, Config.getPackageName(), "inapp", null);}catch (RemoteException e) { return list; }
        int response = ownedItems.getInt("RESPONSE_CODE");
        if(response==0){
        	ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        	for(int i=0;i < purchaseDataList.size();++i){
        		String purchaseData = purchaseDataList.get(i);
        		PurcheData item = new PurcheData(purchaseData);
        		if(item.purchaseState != -999)
        			list.add(item);
        	}
        }
        return list;
    }
    
	void showToast(String s) {
		Config.showToastDefault(this, s);
	}
}
