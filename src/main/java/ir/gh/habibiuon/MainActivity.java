/*
 * Shows one ViewPager page per entry of the pages string array, turning each entry into a Parag
 * for a gallery fragment; its only menu item opens PayActivity.
 */
package ir.gh.habibiuon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.SDTCOStyle.Layers.Parag;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		// A fixed id lets FragmentPagerAdapter tag its fragments and find them again after
		// recreation.
		pager.setId(R.id.pager);
		setContentView(pager);
		final String[] pages = getResources().getStringArray(R.array.pages);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public Fragment getItem(int position) {
				// Limit -1 keeps trailing empty fields: "Hi||f.ttf|" gives four fields, with an
				// empty Image and CanShare false, whereas a plain split drops the empty last field
				// and page[3] would throw.
				String[] page = pages[position].split("\\|", -1);
				Parag p = new Parag();
				p.Text = page[0];
				p.Image = page[1];
				p.StylePath = page[2];
				p.CanShare = Boolean.parseBoolean(page[3]);
				return new PlaceholderGallery().newInstance(MainActivity.this, position, R.layout.gallery_page, p);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("خرید نسخه کامل");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, PayActivity.class));
		return true;
	}
}
