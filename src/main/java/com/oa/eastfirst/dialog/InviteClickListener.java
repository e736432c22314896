/*
 * Handles taps on the invite area of a ShareDialog. It decodes the builder's Base64 content and
 * opens IntegralActivity with the decoded text.
 */
package com.oa.eastfirst.dialog;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.oa.eastfirst.activity.IntegralActivity;

class InviteClickListener implements View.OnClickListener {
	private final ShareDialog.Builder dialogBuilder;

	InviteClickListener(ShareDialog.Builder builder) {
		this.dialogBuilder = builder;
	}

	@Override
	public void onClick(View v) {
		// Flag 0 is Base64.DEFAULT. The decoded bytes become a String in the platform's default
		// charset.
		String url = new String(Base64.decode(this.dialogBuilder.encodedHtml.getBytes(), 0));
		Intent h5Intent = new Intent(this.dialogBuilder.context, IntegralActivity.class);
		h5Intent.putExtra("url", "url");
		// The decoded markup travels under the "html" extra.
		h5Intent.putExtra("html", url);
		this.dialogBuilder.context.startActivity(h5Intent);
	}
}
