/*
 * Fetches the list of payment channels for the pay screen and decides what PayActivity shows.
 * fetchPayList sends payRequest through ApiClient, and the string it returns reaches
 * onPayListLoaded through onPostExecute. That method checks the response status, parses the
 * channel list, filters it with filterSupported, and either hands off to PurchaseActivity when
 * Google Play alone remains or builds the views and shows an error message page.
 */
package com.peldevik.overseas.sdk.payment;

import android.app.Activity;

import com.peldevik.overseas.sdk.core.model.BaseResponse;
import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.core.util.JsonParser;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.core.view.DialogUtil;
import com.peldevik.overseas.sdk.login.net.ApiClient;
import com.peldevik.overseas.sdk.payment.common.entity.PayChannel;
import com.peldevik.overseas.sdk.payment.common.entity.PayListResult;
import com.peldevik.overseas.sdk.payment.common.entity.PayTypes;
import com.peldevik.overseas.sdk.payment.googleplay.PurchaseActivity;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * 获取支付列表的异步任务
 * 
 * 
 */
class PayListTask extends BaseTask {

	/**
	 * The screen whose request, info, loading dialog and views this task reads and drives.
	 */
	final PayActivity activity;

	PayListTask(final PayActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public Activity getActivity() {
		return this.activity;
	}

	@Override
	protected Object doInBackground() {
		return fetchPayList();
	}

	protected void onPayListLoaded(final String result) {

		if (null != result) {
			LogUtil.log(result);
		}
		DialogUtil.dismiss(this.activity.loadingDialog);

		boolean loadingError = false;
		// Default error text, kept unless the server returns a non-zero status with a non-empty
		// message.
		String message = this.activity.activity.getResources().getString(
				ResUtil.getStringId(this.activity.activity, "cmge_pay_paylist_fail"));

		if (StringUtil.isEmpty(result)) {
			loadingError = true;
		} else {

			final BaseResponse response = (BaseResponse) JsonParser.parseObject(BaseResponse.class, result);

			// A response that fails to parse, or has any non-zero status, is a load error.
			if (null == response || 0 != response.status) {
				loadingError = true;
				if (null != response && 0 != response.status) {
					if (response.message != null
							&& response.message.length() != 0) {
						message = response.message;
					}
				}
			} else {

				// The channel list is parsed from the same result text, this time as the data of a
				// PayListResult.
				final PayListResult list = (PayListResult) JsonParser
						.parseData(PayListResult.class, result);

				if (null == list || StringUtil.isEmpty(list.getChannels())) {
					loadingError = true;
				} else {

					PayChannel[] points = (PayChannel[]) JsonParser
							.parseArray(PayChannel.class, list.getChannels());

					points = this.activity.filterSupported(points);

					if (null == points || 0 == points.length) {
						loadingError = true;
					} else {

						// When exactly one supported channel remains and it is Google Play, this
						// activity shows no views. PurchaseActivity gets payInfo and the same
						// static listener, and this activity finishes.
						if (1 == points.length
								&& PayTypes.GOOGLE_PLAY == points[0].getTypeId()) {
							DialogUtil.dismiss(this.activity.loadingDialog);
							
							PurchaseActivity.launch(this.activity.activity,
									this.activity.payInfo, PayActivity.payListener);
							this.activity.finish();
							return;
						} else {
							// No other list has a page of its own: it shows the message page.
							loadingError = true;
						}
					}
				}
			}
		}

		// Every error path ends here: initViews sets the layout, then the message page becomes the
		// only page on the stack, so going back from it reports a failed payment.
		if (loadingError) {
			this.activity.initViews();
			this.activity.showMessageView(message);
		}
	}

	@Override
	protected void onCancelled() {
	}

	protected String fetchPayList() {

		LogUtil
				.log("获取支付列表");

		return ApiClient.getInstance(this.activity.activity)
				.getPayList(this.activity.payRequest);
	}

	@Override
	protected void onPostExecute(Object aResult) {
		// fetchPayList returns a String, so the background result is a String or null.
		onPayListLoaded((String) aResult);
	}
}
