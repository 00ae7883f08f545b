/*
 * Fragment page that shows one Parag: its image in a zoomable SubsamplingScaleImageView, its text
 * styled by StyleParag when a style path is set, and a share button when sharing is allowed.
 * newInstance puts the layout, section number and Parag into the arguments bundle, and
 * onCreateView reads them back from it. Sharing writes the asset image as a PNG into the public
 * Download folder and offers it through a chooser.
 */
package ir.gh.habibiuon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Parag;
import com.SDTCOStyle.Layers.StyleParag;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;

public class PlaceholderGallery extends Fragment {
	private static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Static, so every instance shares it. onCreateView overwrites it with the hosting activity,
	 * which ShareImage and save then use.
	 */
	private static Context context;
	private Parag parag;

	int index = -1, LayOut = 0;

	/**
	 * Fills in this already-constructed fragment and returns it; the Parag goes into the arguments
	 * so it survives when the fragment is re-created.
	 */
	public PlaceholderGallery newInstance(Context c, int sectionNumber, int layout, Parag p) {
		context = c;
		LayOut = layout;

		Bundle bundle = new Bundle();
		bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
		bundle.putInt("layout", layout);
		bundle.putSerializable("parag", p);
		parag = p;
		index = sectionNumber;
		setArguments(bundle);
		return this;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context = getActivity();
		// Values come from the arguments rather than the fields, so a fragment that the system
		// re-creates still gets its layout and Parag.
		LayOut = getArguments().getInt("layout");
		parag = (Parag) getArguments().getSerializable("parag");
		View rootView = inflater.inflate(LayOut, container, false);
		TextView txt = (TextView) rootView.findViewById(R.id.Row_txt);
		SubsamplingScaleImageView img = (SubsamplingScaleImageView) rootView.findViewById(R.id.Row_img);
		img.setImage(ImageSource.asset(parag.Image));
		
		ImageButton shareBTN = (ImageButton) rootView.findViewById(R.id.ImageView_shareBTN);
		// When sharing is off, the button is hidden and gets no listener.
		shareBTN.setVisibility(parag.CanShare ? View.VISIBLE : View.GONE);
		if (parag.CanShare) {
			shareBTN.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShareImage(parag);
				}
			});
		}
		
		txt.setText(parag.Text);
		// An empty style path keeps the layout's default text style.
		if (parag.StylePath.length() > 0) {
			StyleParag.setStyleTextView(context, rootView, parag.StylePath);
		}

		
		img.setVisibility(View.VISIBLE);
		if (!StyleParag.isEvent(parag.StylePath)) {
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (StyleParag.AllStyles.contains(parag.StylePath)) {
						
					}
				}
			});
		}
		return rootView;
	}

	public void ShareImage(Parag parag) {
		// Nothing happens for a non-shareable paragraph, an empty image name or a failed save.
		if (parag.CanShare && !parag.Image.isEmpty()) {
			String fileName = save(parag.Image);
			if (fileName != "") {
				// A file Uri to the saved copy is sent as the stream extra, with PNG type.
				Uri uri = Uri.fromFile(new File(fileName));
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.setType("image/png");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(share, Config.GetText(context, R.string.share_image)));
			}
		}
	}
	
	/**
	 * Writes the asset to Download/<package>_<image> on external storage and returns that path, or
	 * an empty string on any exception. The file is always PNG-encoded whatever the asset's
	 * extension, and PNG ignores the quality value of 85.
	 */
	String save(String Image) {
		String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
		File dir = new File(file_path);
		// The mkdirs result is not checked; if it fails, opening the stream throws and the catch
		// below returns an empty string.
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(dir, Config.getPackageName() + "_" + Image);
		try (FileOutputStream fOut = new FileOutputStream(file)) {
			Bitmap bitmap = Config.getBitmapFromAsset(context, Image);
			bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
			fOut.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return (file_path + "/") + Config.getPackageName() + "_" + Image;
	}
}
