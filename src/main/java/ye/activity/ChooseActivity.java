/*
 * Offers a list of image sources, with a banner ad above it. The received category and id extras
 * are forwarded unchanged to MainImageActivity or NetImageActivity, depending on the tapped row.
 * The third row closes the screen.
 */
package ye.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.torletia.Live.Mermaid.R;

public class ChooseActivity extends ListActivity
{
	/**
	 * These constants are list positions, so they must match the order of the entries in
	 * R.array.list_choose.
	 */
	public static final int LOCAL_IMG = 0;
	public static final int NET_IMG = 1;
	public static final int CANCEL = 2;
	private String category;
	private int styleId;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose);
		adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    LinearLayout layout = (LinearLayout)findViewById(R.id.adview);
	    // The banner is attached and loaded only when the layout contains the adview container.
	    if (null != layout) {
	    	layout.addView(adView);
	    	AdRequest adRequest = new AdRequest.Builder().build();
	    	adView.loadAd(adRequest);
	    }
		setLayout();
		
		Intent intent = this.getIntent();
		category = intent.getStringExtra("category");
		// Defaults to -1 when no id extra is present; the value is passed on as received.
		styleId = intent.getIntExtra("id", -1);
	}

	
	private void setLayout()
	{
		String[] strBtnTitle = getResources().getStringArray(R.array.list_choose);
		// Each row inflates list_item and writes its string into the item_text view.
		ArrayAdapter<String> arrayInfo = new ArrayAdapter<String>(this, R.layout.list_item, R.id.item_text, strBtnTitle);
		setListAdapter(arrayInfo);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		Intent intent;
		switch (position)
		{
		case LOCAL_IMG:
			intent = new Intent(); 
			intent.setClass(this, MainImageActivity.class);
			intent.putExtra("category", category);
			intent.putExtra("id", styleId);
			startActivity(intent);
			break;
		case NET_IMG:
			intent = new Intent(); 
			intent.setClass(this, NetImageActivity.class);
			intent.putExtra("category", category);
			intent.putExtra("id", styleId);
			startActivity(intent);
			break;
		case CANCEL:
			finish();
		default:
			break;
		}
	}
}
