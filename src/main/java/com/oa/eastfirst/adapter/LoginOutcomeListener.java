/*
 * Reply handler for a LoginTipDialog tied to one BeautyInfo. Cancelling the dialog still goes on
 * to the adapter's share dialog for that item, while choosing login asks the adapter to open login
 * instead.
 */
package com.oa.eastfirst.adapter;

import com.oa.eastfirst.dialog.LoginTipDialog;
import com.oa.eastfirst.domain.BeautyInfo;

 class LoginOutcomeListener implements LoginTipDialog.LoginTipListener {
      final BeautyAdapter adapter;
      final BeautyInfo info;

      LoginOutcomeListener(BeautyAdapter beautyAdapter, BeautyInfo info)
      {
  	         this.adapter = beautyAdapter;
  	         this.info = info;
  	         return;
      }

      public void OnCancel()
      {
	        this.adapter.showShareDialog(this.info);
      }

      public void OnLogin()
      {
	        this.adapter.openLogin();
      }
  }
