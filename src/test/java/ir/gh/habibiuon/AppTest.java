/*
 * Robolectric tests that drive MainActivity and PayActivity against an in-process Market
 * registered as the bound billing service. host() must run before PayActivity starts for the bind
 * to succeed. The tests then complete purchases on the returned Market and feed the results to
 * PayActivity by hand. They check page rendering, image sharing, restoring an earlier purchase,
 * cancelling and then buying, and refusal when no service is reachable.
 */
package ir.gh.habibiuon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.SDTCOInApp.Market.*;
import com.SDTCOStyle.Layers.Parag;
import com.android.vending.billing.Market;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * JUnit creates a new instance for each test, so each test starts with a freshly set up
	 * MainActivity.
	 */
	MainActivity main = Robolectric.setupActivity(MainActivity.class);

	static Market host() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Pay.getServicePermission());
		Market market = new Market(app);
		// Makes bindService succeed and hands this Market to onServiceConnected under that
		// ComponentName, so ValidatePackageName becomes the market package.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(Pay.getServicePackage(), "Market"), market);
		return market;
	}

	@Test
	public void start() {
		host();
		System.out.println(text(main, R.id.Row_txt));
		shadowOf(main).clickMenuItem(0);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		System.out.println(text(pay, R.id.PayMessage));
		assertEquals("صفحه اول", text(main, R.id.Row_txt));
		assertEquals(Extensions.PayMessage, text(pay, R.id.PayMessage));
		assertFalse(pay.progressDialog.isShowing());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	PlaceholderGallery page(int i) {
		// FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager id and the
		// position.
		return (PlaceholderGallery) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}

	boolean paid() {
		return main.getSharedPreferences("Config", 0).getBoolean("PayOK", false);
	}

	@Test
	public void showsPage() {
		// recreate() checks that the page still renders after its fragments are restored.
		main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		View first = page(0).getView();
		assertEquals(Typeface.createFromAsset(main.getAssets(), "fonts/title.ttf"), ((TextView) first.findViewById(R.id.Row_txt)).getTypeface());
		assertTrue(((SubsamplingScaleImageView) first.findViewById(R.id.Row_img)).hasImage());
		assertEquals(View.VISIBLE, first.findViewById(R.id.ImageView_shareBTN).getVisibility());
		assertEquals(View.GONE, page(1).getView().findViewById(R.id.ImageView_shareBTN).getVisibility());
	}

	@Test
	public void sharesReadableImageOnly() {
		page(0).getView().findViewById(R.id.ImageView_shareBTN).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		File file = new File(Environment.getExternalStorageDirectory(), "Download/ir.gh.habibiuon_page1.png");
		assertTrue(file.length() > 0);
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("image/png", send.getType());
		assertEquals(main.getString(R.string.share_image), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Parag missing = new Parag();
		missing.CanShare = true;
		missing.Image = "missing.png";
		// An image asset that cannot be opened must not start a chooser.
		page(0).ShareImage(missing);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void restoresAndListsOwnedItems() throws Exception {
		Market market = host();
		// Buys directly on the Market before PayActivity exists, so the activity only finds an
		// item that is already owned.
		market.getBuyIntent(3, Config.getPackageName(), Extensions.PayName, "inapp", "JoApp/" + Config.getPackageName());
		market.completePurchase();
		assertTrue(Robolectric.setupActivity(PayActivity.class).isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(خرید قبلی بدون دریافت وجه)"));
		assertTrue(paid());
		// An unparsable entry in owned must not be counted in the list.
		market.owned.add("{not json");
		assertEquals(1, PayActivity.GetAllPurcheasList(market).size());
	}

	@Test
	public void cancelsThenBuys() throws Exception {
		Market market = host();
		PayActivity pay = Robolectric.setupActivity(PayActivity.class);
		pay.findViewById(R.id.pay_loading).performClick();
		// Called directly because no market activity runs to return a result; a cancel must leave
		// the label empty and the flag unset.
		pay.onActivityResult(PayActivity.RC_REQUEST, Activity.RESULT_CANCELED, null);
		assertEquals("", text(pay, R.id.pay_lable));
		assertFalse(paid());
		pay.findViewById(R.id.pay_loading).performClick();
		pay.onActivityResult(PayActivity.RC_REQUEST, Activity.RESULT_OK, market.completePurchase());
		// completePurchase added the only owned entry, so its token is the one shown.
		assertEquals("خرید موفق\nشماره تراکنش: " + new PurcheData(market.owned.get(0)).purchaseToken, text(pay, R.id.pay_lable));
		assertTrue(paid());
		pay.findViewById(R.id.pay_close).performClick();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void refusesWithoutPermission() {
		// Without host(), no permission is granted and no service is registered, so PayActivity
		// finishes and shows a toast.
		assertTrue(Robolectric.setupActivity(PayActivity.class).isFinishing());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
