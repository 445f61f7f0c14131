/*
 * Lets the player pick tile and text colors, preview them on a BlockPreview, and pay 200 coins to
 * store them in shared preferences. The Colorpicker views are handed this activity and report
 * choices through receiveColor. Both saving and cancelling return to MainMenu.
 */
package com.selrevel.telja;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class PowerUp extends ColorReceivingActivity {
	BlockPreview blockPreview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skins_layout);

		Colorpicker tileColors = (Colorpicker) findViewById(R.id.color_picker_tiles);
		tileColors.setActivity(this);
		Colorpicker textColors = (Colorpicker) findViewById(R.id.color_picker_text);
		textColors.setActivity(this);
		blockPreview = (BlockPreview) findViewById(R.id.block_preview);
		float width = blockPreview.getViewWidth();
		float height = blockPreview.getViewHeight();
		// Shrinks a preview that is taller than wide to a width × width square so the block keeps
		// equal sides.
		if (height > width) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)width,(int)width);
			blockPreview.setLayoutParams(params);
			
			blockPreview.postInvalidate();
		}
	}

	@Override
	public void receiveColor(int color, int which) {
		// A which of 1 recolors the block and 2 recolors the text; other values are ignored.
		switch (which) {
		case 1:
			blockPreview.setBlockColor(color);
			break;
		case 2:
			blockPreview.setTextColor(color);
		}

	}

	public void cancel(View v) {
		startActivity(new Intent(this, MainMenu.class));
		finish();
	}

	public void saveChanges(View v) {
		SharedPreferences prefs = getSharedPreferences(
				"com.selrevel.telja.FILE_PREFERENCE_KEy", MODE_PRIVATE);
		int scoreTotal = prefs.getInt("scoreTotal", 0);
		// Costs a flat 200: with 350 coins the balance becomes 150; with 150 coins nothing is
		// saved and the player goes back to the menu.
		if (scoreTotal < 200) {
			Toast t = Toast.makeText(this, "insufficient coins",
					Toast.LENGTH_LONG);
			t.show();
			cancel(null);
		} else {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("scoreTotal", scoreTotal - 200);
			edit.putInt("blockColor", blockPreview.getBlockColor());
			edit.putInt("textColor", blockPreview.getTextColor());
			edit.commit();
			cancel(null);
			Toast t = Toast.makeText(this, "-200 coins", Toast.LENGTH_SHORT);
			t.show();
		}

	}
}
