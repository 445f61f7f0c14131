/*
 * Shows the demo board for the level passed in by intent, then hands the same level and difficulty
 * on to Game when the continue button is tapped.
 */
package com.selrevel.telja;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class DemoGame extends Activity implements View.OnClickListener {

	private int level;
	private int difficulty;
	private DemoGameView demoGameView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_game_layout);

		demoGameView = (DemoGameView) findViewById(R.id.demo_game_view);
		
		// Both extras default to 1 when absent; they are kept in fields so onClick can forward
		// them unchanged.
		level = getIntent().getIntExtra("level", 1);
		difficulty = getIntent().getIntExtra("difficulty", 1);
		demoGameView.setLevel(level);
		
		Button continueButton = (Button) findViewById(R.id.continue_from_demo);
		continueButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_from_demo:
			Intent i = new Intent(this, Game.class);
			i.putExtra("difficulty", difficulty);
			i.putExtra("level", level);
			startActivity(i);
			// Finishing here means going back from Game does not return to the demo.
			finish();
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the demo's timer when the activity goes away.
		demoGameView.kill();
	}

}
