/*
 * Declares the callbacks the purchase presenter calls on its screen: showing loaded products,
 * setting loading visibility, and reporting a purchase error or the end of a flow.
 */
package me.taltalor.app.module_subscribe.googlePay.contract;

import java.util.List;

import me.dt.gpsub.data.CustomSkuDetails;
import me.dt.libbase.base.app.structure.BaseView;

public class SubscribeContract {


	public interface View2 extends BaseView {
		public void showProducts(List<CustomSkuDetails> prices);
		public void setLoadingVisibility(int visibility);
		public void onPurchaseError(int responseCode);
		public void onPurchaseEnded();
	}
}
