/*
 * Full-screen dialog that offers taking a photo, picking from the album, or cancelling, and
 * reports the choice through the BcakChooose listener. On first show, onCreate inflates the
 * layout, stretches the window to the display size and sends all three buttons to onClick. A
 * photograph tap calls onChoose(false), an album tap calls onChoose(true), and every tap dismisses
 * the dialog. setBackChoose must be called before the user can tap photograph or album, because
 * onClick calls the listener without a null check.
 */
package com.wc.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wc.mylibrary.R;

/**
 * 头像Dialog
 * 
 */
public class MineAvatarDialog extends Dialog implements View.OnClickListener{

	private TextView photograph;
	private TextView photoAlbum;
	private TextView collOff;
	private BcakChooose mBackChoose;
	/**
	 * Set only by the three-argument constructor. True hides the album option.
	 */
	private boolean onlyCamera = false;
	private Context context;
	
	public MineAvatarDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public MineAvatarDialog(Context context, int theme, boolean onlyCamera) {
		super(context, theme);
		this.context = context;
		
		this.onlyCamera = onlyCamera;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window features requested
		// after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		this.setContentView(R.layout.dialog_photo_select);

		// Copies the display's pixel size into the window attributes so the dialog covers the
		// whole screen.
		Display display = getWindow().getWindowManager().getDefaultDisplay(); 
		WindowManager.LayoutParams lp = getWindow().getAttributes(); 
		lp.height = display.getHeight(); 
		lp.width = display.getWidth(); 
		getWindow().setAttributes(lp);
		setCancelable(true); // 可以用“返回键”取消

		photograph = findViewById(R.id.dialog_avatar_photograph);
		photoAlbum = findViewById(R.id.dialog_avatar_photoAlbum);
		collOff = findViewById(R.id.dialog_avatar_cancel);
		
		collOff.setOnClickListener(this);
		photograph.setOnClickListener(this);
		photoAlbum.setOnClickListener(this);
		
		if (onlyCamera) {
			// INVISIBLE rather than GONE keeps the album row's space in the layout.
			photoAlbum.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setBackChoose(BcakChooose backChoose) {
		mBackChoose = backChoose;
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if (id == R.id.dialog_avatar_photograph) {
			mBackChoose.onChoose(false);
			dismiss();
		} else if (id == R.id.dialog_avatar_photoAlbum) {
			mBackChoose.onChoose(true);
			dismiss();
		} else {
			// Reached by cancel and by any other clicked view.
			dismiss();
		}
	}
	
	public interface BcakChooose{
		public void onChoose(boolean album);
	}
}
