// Stand-in for the freight platform's location SDK: the answer to auth and restart.
package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

public interface OnResultListener {
	void onSuccess(List<ShippingNoteInfo> shippingNoteInfoList);

	void onFailure(String errCode, String errMsg);
}
