/*
 * Runs the app's main screen: a bottom navigation bar with four tabs, each backed by a fragment
 * that is created on first selection and then shown or hidden inside a single transaction.
 * onCreate registers a connectivity receiver, reads the launch extras (which also fires analytics
 * and starts the ad strategies), binds the bar, builds the tabs and restores or adds the main
 * fragment, and then starts account registration or login plus a server config fetch. Objects
 * posted on the event bus are routed to whichever fragments exist, and a logout event closes the
 * screen. Leaving with back needs two presses within two seconds.
 */
package me.taltalor.app.module_main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.elrania.adlibrary.config.InterstitialStrategyManager;
import com.elrania.adlibrary.config.WatchVideoStrategy;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libok.OkHttpManager;
import me.dt.libok.response.responsehandler.StringResponseHandler;
import me.taltalor.app.AdEvents;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.data.DataTypes;
import me.taltalor.app.data.InsApiManager;
import me.taltalor.app.event.main.Events;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.baselib.util.ViewUtil;
import me.taltalor.app.module_fansinfo.fragment.FansFragment;
import me.taltalor.app.module_fansinfo.fragment.MediaFragment;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_main.config.ServerConfigManager;
import me.taltalor.app.module_main.fragment.MainFragment;
import me.taltalor.app.module_main.receiver.NetWorkStateReceiver;
import me.taltalor.app.module_more.fragment.MoreFragment;
import me.taltalor.app.module_subscribe.googlePay.RemoveAdDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(name = "App 首页", path = "/main/mainPage")
public class MainPageActivity extends BaseActivity {

	private static final String TAG = "xxMainPageActivity";
	/**
	 * Extra keys written by launchWithLogin and read back by readIntentExtras.
	 */
	private static final String TAG_USERNAME = "tag_username";
	private static final String TAG_PASSWORD = "tag_password";
	private static final String TAG_LOGIN = "tag_login";

	/**
	 * The four fragment fields stay null until a tab creates them or initFragments finds them in
	 * the FragmentManager, so every user null-checks them.
	 */
	private BottomNavigationBar bottomNavigationBar;
	private FragmentManager fragmentManager;
	/**
	 * Shared field that is reassigned on each use; every user begins a fresh transaction here and
	 * commits it before returning.
	 */
	private FragmentTransaction fragmentTransaction;
	private MainFragment mainFragment;
	private FansFragment fansFragment;
	private MediaFragment mediaFragment;
	private MoreFragment moreFragment;

	/**
	 * Starting at 0 makes the first back press always show the toast, because now minus 0 is far
	 * above 2000.
	 */
	private long lastBackPressTime = 0;
	/**
	 * These three are rewritten on every readIntentExtras; after a plain launch they are false,
	 * null and null.
	 */
	private boolean login;
	private String username;
	private String password;
	private NetWorkStateReceiver networkStateReceiver;

	/**
	 * Starts the screen with no extras, so readIntentExtras falls back to its defaults.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, MainPageActivity.class);
		context.startActivity(intent);
	}

	public static void launchWithLogin(Context context, String username, String password) {
		Intent intent = new Intent(context, MainPageActivity.class);
		intent.putExtra(TAG_USERNAME, username);
		intent.putExtra(TAG_PASSWORD, password);
		intent.putExtra(TAG_LOGIN, true);
		context.startActivity(intent);
	}


	/**
	 * Tab positions follow the order of addItem in initBottomNavigation: 0 main, 1 user insight, 2
	 * media insight, 3 more.
	 */
	private BottomNavigationBar.OnTabSelectedListener tabSelectedListener = new BottomNavigationBar.OnTabSelectedListener() {
		@Override
		public void onTabSelected(int position) {
			Logger.i(TAG, "onTabSelected: " + position);
			fragmentTransaction = fragmentManager.beginTransaction();
			// Everything is hidden first, so only the fragment chosen below is visible after the
			// commit.
			hideAllFragments(fragmentTransaction);
			switch (position) {
				case 0:
					// The first selection adds the fragment, which leaves it visible; later
					// selections only show the existing instance.
					if (mainFragment == null) {
						mainFragment = MainFragment.newInstance();
						fragmentTransaction.add(R.id.main_page_fragment_container, mainFragment);
					} else {
						fragmentTransaction.show(mainFragment);
					}
					// Only the main tab reports its selection through Events.
					Events.onMainTabSelected(MainPageActivity.this);

					break;
				case 1:
					if (fansFragment == null) {
						fansFragment = FansFragment.newInstance();
						fragmentTransaction.add(R.id.main_page_fragment_container, fansFragment);
					} else {
						fragmentTransaction.show(fansFragment);
					}
					break;
				case 2:
					if (mediaFragment == null) {
						mediaFragment = MediaFragment.newInstance();
						fragmentTransaction.add(R.id.main_page_fragment_container, mediaFragment);
					} else {
						fragmentTransaction.show(mediaFragment);
					}
					break;
				case 3:
					if (moreFragment == null) {
						moreFragment = MoreFragment.newInstance();
						fragmentTransaction.add(R.id.main_page_fragment_container, moreFragment);
					} else {
						fragmentTransaction.show(moreFragment);
					}
					break;
				// An unknown position still commits, which leaves every fragment hidden.
				default:
					break;
			}
			fragmentTransaction.commit();
		}

		@Override
		public void onTabUnselected(int position) {

		}

		@Override
		public void onTabReselected(int position) {

		}
	};


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before bindViews, because findViewById needs it.
		setContentView(R.layout.activity_main_page);

		// The receiver registered here is unregistered in onDestroy.
		registerNetworkReceiver();

		readIntentExtras(getIntent());
		// bindViews must come before initBottomNavigation, which uses bottomNavigationBar at once.
		bindViews();
		initBottomNavigation();
		initServices();
	}

	private void registerNetworkReceiver() {
		// An existing receiver instance is reused rather than replaced.
		if (networkStateReceiver == null) {
			networkStateReceiver = new NetWorkStateReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		// Listens for the system connectivity-change broadcast.
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkStateReceiver, intentFilter);
	}

	private void initServices() {
		dtLogin();
		ServerConfigManager.getInstance().fetchConfigs();
	}

	/**
	 * A device that is not logged in gets registered and one that is gets logged in; the register
	 * callbacks only log the outcome.
	 */
	private void dtLogin() {
		Logger.i(TAG, "dtLogin start");
		if (!AccountManager.getInstance().isLoggedIn()) {
			AccountManager.getInstance().register(new AccountManager.RegisterCallback() {
				@Override
				public void onSuccess2() {
					Logger.i(TAG, "onRegisterSucc");
				}

				@Override
				public void onFailure2() {
					Logger.i(TAG, "onRegisterFail");
				}
			});
		} else {
			AccountManager.getInstance().login();
		}
	}

	private void readIntentExtras(Intent intent) {
		// A missing flag reads as false and missing strings read as null.
		login = intent.getBooleanExtra(TAG_LOGIN, false);
		username = intent.getStringExtra(TAG_USERNAME);
		password = intent.getStringExtra(TAG_PASSWORD);

		// The analytics event and the ad setup below run on every call, so a new intent through
		// onNewIntent triggers them again.
		Analytics.getInstance().sentEvent(TrackerEvents.MAIN_PAGE_ENTER);

		WatchVideoStrategy.getInstance().init(this, 0);
		WatchVideoStrategy.getInstance().playGeneralVideoAds();
		InterstitialStrategyManager.getInstance().init(this, 0);
		InterstitialStrategyManager.getInstance().loadAds(0);
	}

	/**
	 * Sends a GET to the configured host; a success of any status refreshes InsApiManager, and a
	 * failure is only logged.
	 */
	public void tryToOpenInsWebPage() {
		OkHttpManager.getInstance().get(me.dt.insapi.manager.IGConfig.getHostUrl()).execute(new StringResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				Log.d(TAG, "tryToOpenInsWebPage onSuccess ");
				InsApiManager.getInstance().refresh();
			}

			@Override
			public void onFailure(int statusCode, String response) {
				super.onFailure(statusCode, response);
				Log.d(TAG, "tryToOpenInsWebPage onFailure  " + response);
			}
		});
	}

	/**
	 * ThreadMode.MAIN makes the bus deliver on the UI thread, so fragment methods can touch views;
	 * dispatch is by the event's runtime type.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Object event) {
		// The data-ready events below all go to mainFragment, each load call receiving false.
		if (event instanceof DataTypes.UserInfoLoaded) {
			Logger.i(TAG, "onEvent: 基本ui展示数据加载完成");
			mainFragment.bindUserInfo();
		} else if (event instanceof DataTypes.LoopDataReady) {
			Logger.i(TAG, "onEvent: 基本数据成功");
			mainFragment.loadLoopData(false);
		} else if (event instanceof DataTypes.NoFollowMeReady) {
			Logger.i(TAG, "onEvent: 没关注我的人");
			mainFragment.loadNoFollowMeData(false);
		} else if (event instanceof DataTypes.DeletedDataReady) {
			Logger.i(TAG, "onEvent: 保存评论和喜欢");
			mainFragment.loadDeleteData(false);
		} else if (event instanceof DataTypes.BlockMeReady) {
			Logger.i(TAG, "onEvent: 保存拉黑我的人");
			mainFragment.loadBlockMeData(false);
		} else if (event instanceof DataTypes.SecretLikeReady) {
			Logger.i(TAG, "onEvent: 保存偷偷喜欢我的人");
			mainFragment.loadSecretlyLikeData(false);
		} else if (event instanceof DataTypes.FollowersLoaded) {
			Logger.i(TAG, "onEvent: 丢失的followers");
			mainFragment.loadLostFansData(false);
		} else if (event instanceof DataTypes.MeNoFollowReady) {
			Logger.i(TAG, "onEvent: 我没关注的人");
			mainFragment.loadMeNoFollowData(false);
		} else if (event instanceof DataTypes.ProfileCountReady) {
			mainFragment.loadProfileCount();
		} else if (event instanceof me.taltalor.app.event.SubStatusEvent) {
			if (fansFragment != null) {
				fansFragment.updatePayState();
			}
			if (mediaFragment != null) {
				mediaFragment.updatePayState();
			}
			if (moreFragment != null) {
				moreFragment.refreshProIcon();
			}
		} else if (event instanceof DataTypes.FollowingsLoaded) {
			mainFragment.clearData();
		} else if (event instanceof DataTypes.StopLoading) {
			mainFragment.stopModelLoading();
		} else if (event instanceof me.taltalor.app.event.LogoutEvent) {
			finish();
		}
	}

	private void initBottomNavigation() {
		// The listener is attached before initialise so that the bar uses it.
		bottomNavigationBar.setTabSelectedListener(tabSelectedListener);

		bottomNavigationBar
				.addItem(new BottomNavigationItem(R.mipmap.main_page_select, getString(R.string.tab_main)).setInactiveIconResource(R.mipmap.main_page_unselect))
				.addItem(new BottomNavigationItem(R.mipmap.icon_userinsight_select, getString(R.string.tab_user_insight)).setInactiveIconResource(R.mipmap.icon_userinsight_unselect))
				.addItem(new BottomNavigationItem(R.mipmap.icon_mediainsight_select, getString(R.string.tab_media_insight)).setInactiveIconResource(R.mipmap.icon_mediainsight_unselect))
				.addItem(new BottomNavigationItem(R.mipmap.icon_more_select, getString(R.string.tab_more)).setInactiveIconResource(R.mipmap.icon_more_unselect))
				.setBarBackgroundColor(R.color.white)
				.setMode(BottomNavigationBar.MODE_FIXED)
				.setActiveColor(R.color.ins_blue)
				.setInActiveColor(R.color.bottom_bar_text_un_select)
				.setActiveColor(R.color.bottom_bar_text_select)
				.setFirstSelectedPosition(0)
				.initialise();
		// Adjusts the bar's item layout through ViewUtil with the given sizes.
		ViewUtil.setBottomNavigationItem(bottomNavigationBar, 10, 24, 12);

		// Fragments are set up after the bar is built, and the main fragment starts visible to
		// match first selected position 0.
		initFragments();
	}

	/**
	 * After a recreation the FragmentManager can already hold restored fragments; linking them
	 * back to the fields stops duplicates from being added over them.
	 */
	private void initFragments() {
		fragmentManager = getSupportFragmentManager();
		for (Fragment fragment : fragmentManager.getFragments()) {
			if (fragment instanceof MainFragment) {
				mainFragment = (MainFragment) fragment;
			} else if (fragment instanceof FansFragment) {
				fansFragment = (FansFragment) fragment;
			} else if (fragment instanceof MediaFragment) {
				mediaFragment = (MediaFragment) fragment;
			} else if (fragment instanceof MoreFragment) {
				moreFragment = (MoreFragment) fragment;
			}
		}
		// The main fragment is the only one visible at startup, whether it was restored or newly
		// added.
		fragmentTransaction = fragmentManager.beginTransaction();
		hideAllFragments(fragmentTransaction);
		if (mainFragment == null) {
			mainFragment = MainFragment.newInstance();
			fragmentTransaction.add(R.id.main_page_fragment_container, mainFragment);
		} else {
			fragmentTransaction.show(mainFragment);
		}
		fragmentTransaction.commit();
	}

	private void bindViews() {
		bottomNavigationBar = findViewById(R.id.main_page_bnb);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.i(TAG, "onResume isShowRemoveAd :" + TaltaLorApplication.isShowRemoveAd);
		// The flag is cleared before the dialog opens, so each time it is set the dialog appears
		// only once.
		if (TaltaLorApplication.isShowRemoveAd) {
			TaltaLorApplication.isShowRemoveAd = false;
			RemoveAdDialog dialog = new RemoveAdDialog(this);
			dialog.show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d(TAG, "onNewIntent ");
		// New extras replace the old ones, and the main and more fragments refresh when they
		// already exist.
		readIntentExtras(intent);
		if (mainFragment != null) {
			mainFragment.startAutoRefresh();
		}
		if (moreFragment != null) {
			moreFragment.loadUserInfo();
		}
	}

	/**
	 * Only fragments that already exist are hidden, because hide cannot be given a null fragment.
	 */
	private void hideAllFragments(FragmentTransaction transaction) {
		if (mainFragment != null) {
			transaction.hide(mainFragment);
		}
		if (fansFragment != null) {
			transaction.hide(fansFragment);
		}
		if (mediaFragment != null) {
			transaction.hide(mediaFragment);
		}
		if (moreFragment != null) {
			transaction.hide(moreFragment);
		}
	}

	@Override
	protected void handleBackAction() {
		long now = System.currentTimeMillis();
		// Example: last press 0 and now 10000 gives a toast and sets last to 10000; a press at
		// 11500 is 1500 ms later, within 2000, and finishes; a press at 12500 instead would toast
		// again.
		if (now - lastBackPressTime > 2 * 1000) {
			ToastUtil2.showResText(R.string.press_again_to_exit);
			lastBackPressTime = now;
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Buffered log output is flushed as the main screen goes away.
		Logger.flush();
		// Unregisters the receiver that onCreate registered.
		if (networkStateReceiver != null) {
			unregisterReceiver(networkStateReceiver);
		}
	}

	@Override
	protected boolean applyEventBus() {
		return true;
	}

	@Override
	protected boolean handleKeyDown() {
		return true;
	}


}
