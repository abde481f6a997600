/*
 * Renders a strip of card tiles from a list of CardItem values and picks each tile's look from the
 * item's state code and type. onCreateViewHolder inflates each tile and sizes it through the
 * spacing helper. onBindViewHolder hands every bind to bindCityView, which resets the tile's views
 * for the chosen state and then attaches click handling. Taps go through CardClickListener to the
 * presenter callback, and a refresh control on type 0 tiles asks the presenter to reload the card
 * list. Data arrives through the constructor or setCards, which rebinds every tile.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.CardInfo;
import com.garbebex.sharkey.main.activity.cardmanager.BankConstants;
import com.garbebex.sharkey.main.custom.view.cardView.CardSpacingHelper;
import com.garbebex.sharkey.main.bean.CardItem;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.uptsm.CardDbServiceImpl;
import com.garbebex.sharkey.mvp.presenter.MainTabPresenter;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CityCardAdapter extends RecyclerView.Adapter {
	private static final Logger logger = LoggerFactory.getLogger(CityCardAdapter.class.getSimpleName());
	private CardSpacingHelper cardHelper = new CardSpacingHelper();

	private List<CardItem> cards;
	private Context context;
	/**
	 * Presenter that receives every tap: add-card, city, bank and refresh requests.
	 */
	private MainTabPresenter callback;

	/**
	 * Captures the card, the balance text shown at bind time and the position, so a tap acts on
	 * the values of the bind that created this listener.
	 */
	class CardClickListener implements View.OnClickListener {
		private CardItem card;
		private int position;
		private String banlanceText;

		public CardClickListener(CardItem card, String banlanceText, int position) {
			this.card = card;
			this.banlanceText = banlanceText;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Any connection state other than 1 shows a toast and ignores the tap, whatever the
			// card type.
			if (DeviceManager.getConnectState() != 1) {
				ToastUtil.showToast(R.string.sedentary_when_disconn);
				return;
			}

			// Types 3 and 4 both record the current device id as the selected bank before starting
			// the add-card flow. Type 0 forwards the shown balance text, type 1 forwards the
			// position, and any other type does nothing.
			if (card.getType() == 3 || card.getType() == 4) {
				BankConstants.selectedBank = DeviceManager.getCurrentDevice().getDeviceId();
				callback.onAddCardClick();
			} else if (card.getType() == 0) {
				logger.debug("VG card 点击城市交通");
				callback.onCityClick(banlanceText);
			} else if (card.getType() == 1) {
				logger.debug("VG card 点击银行应用");
				callback.onBankClick(position);
			}
		}
	}

	public CityCardAdapter(Context context, List<CardItem> list, MainTabPresenter callback) {
		this.context = context;
		this.cards = list;
		this.callback = callback;

	}

	@Override
	public int getItemCount() {
		return cards.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindCityView((CityViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createCityView(viewGroup, viewType);
	}

	/**
	 * Replaces the list reference and rebinds all tiles.
	 */
	public void setCards(List<CardItem> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}

	public CityViewHolder createCityView(ViewGroup parent, int viewType) {
		// Inflated against the parent without attaching it, so the helper can size the tile from
		// the parent before the holder is built.
		View cityView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_mian_city, parent, false);
		cardHelper.setItemWidth(parent, cityView);
		return new CityViewHolder(cityView);
	}

	/**
	 * Views are looked up on every bind because the holder keeps only its root. Each state branch
	 * sets the texts and visibilities it uses, so a recycled tile does not show values from an
	 * earlier card.
	 */
	public void bindCityView(CityViewHolder cityViewHolder, final int position) {
		// Spacing depends on this position relative to the item count, so it is worked out again
		// on every bind.
		cardHelper.applyItemSpacing(cityViewHolder.itemView, position, getItemCount());

		RelativeLayout cityLayout = (RelativeLayout) cityViewHolder.itemView.findViewById(R.id.ll_main_city);
		TextView cityName = (TextView) cityViewHolder.itemView.findViewById(R.id.tv_main_city_name);
		TextView cityBalance = (TextView) cityViewHolder.itemView.findViewById(R.id.tv_main_city_banlance);
		TextView yuanView = (TextView) cityViewHolder.itemView.findViewById(R.id.tv_main_city_banlance_yuan);
		TextView cityCardnum = (TextView) cityViewHolder.itemView.findViewById(R.id.tv_main_city_cardnum);
		RelativeLayout errorLayout = (RelativeLayout) cityViewHolder.itemView.findViewById(R.id.rl_main_city_fail);
		TextView errorInfo = (TextView) cityViewHolder.itemView.findViewById(R.id.tv_mian_city_error_info);
		ImageView loadingImg = (ImageView) cityViewHolder.itemView.findViewById(R.id.tv_main_city_loading);
		RelativeLayout refreshLayout = (RelativeLayout) cityViewHolder.itemView.findViewById(R.id.rl_city_refresh);
		TextView tv_bankcard_number = (TextView) cityViewHolder.itemView.findViewById(R.id.tv_bankcard_number);
		ImageView imv_card_bg = (ImageView) cityViewHolder.itemView.findViewById(R.id.imv_card_bg);
		CardItem card = cards.get(position);
		int cardState = card.getState();

		// State 104 draws the add-card background with every text empty and with the refresh,
		// error and loading views gone.
		if (cardState == 104) {
			logger.debug("VG card 添加卡片");
			//如果是添加卡片，则不显示更新
			refreshLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingImg.setVisibility(View.GONE);
			cityName.setText("");
			cityBalance.setText("");
			yuanView.setText("");
			cityCardnum.setText("");
			cityLayout.setBackgroundResource(R.drawable.card_add_card);
			tv_bankcard_number.setText("");
			imv_card_bg.setVisibility(View.INVISIBLE);

		} else if (cardState == 105) {
			// State 105 shows the default card stored for the current device: its icon is loaded
			// into the background image, and its last digits appear after a masked prefix.
			logger.debug("VG card 是银联设备");

			refreshLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingImg.setVisibility(View.GONE);

			cityName.setText("");
			cityBalance.setText("");
			yuanView.setText("");
			cityCardnum.setText("");

			// 获取当前默认显示银行卡
			DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();
			// Without a current device no card details are drawn, and the method continues to the
			// shared click and refresh wiring at the end.
			if (deviceInfo != null) {
				CardInfo defaultCardInfo = new CardDbServiceImpl().getDefaultCard(deviceInfo.getDeviceId());
				
				// With no default card, the tile falls back to the add-card look. Returning here
				// skips the refresh wiring at the end of the method, so the click listener is set first.
				if(defaultCardInfo == null){
					logger.debug("VG card 没有默认卡，显示添加卡片");
					cityLayout.setBackgroundResource(R.drawable.card_add_card);
					tv_bankcard_number.setText("");
					imv_card_bg.setVisibility(View.INVISIBLE);
					cityLayout.setOnClickListener(new CardClickListener(card, cityBalance.getText().toString(), position));
					
					return;
				}

				// 显示银行卡信息
				imv_card_bg.setVisibility(View.VISIBLE);
				// The layout background is cleared so that the icon loaded into imv_card_bg is
				// what shows.
				cityLayout.setBackground(null);
				com.bumptech.glide.Glide.with(context).load(defaultCardInfo.getAppIcon()).into(imv_card_bg);

				logger.debug("银行卡片图片地址：" + defaultCardInfo.getAppIcon());

				// Last digits "1234" display as "**** 1234".
				tv_bankcard_number.setText("**** " + defaultCardInfo.getLastDigits());

			} else {
				logger.debug("cardxxx no DeviceConnected, no Pic");
			}
		} else if (cardState == 102) {
			// States 102 and 103 share one error look and differ only in the message string.
			logger.debug("VG card 显示无卡片");
			cityLayout.setBackgroundResource(R.drawable.main_city_bg_default);
			refreshLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorInfo.setText(R.string.main_city_no_card);
			tv_bankcard_number.setText("");
			cityName.setText("");
			cityBalance.setText("");
			yuanView.setText("");
			cityCardnum.setText("");
			loadingImg.setVisibility(View.GONE);
			imv_card_bg.setVisibility(View.INVISIBLE);
		} else if (cardState == 103) {
			logger.debug("VG card 显示无设备");
			cityLayout.setBackgroundResource(R.drawable.main_city_bg_default);
			refreshLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorInfo.setText(R.string.main_city_device_unknown);
			tv_bankcard_number.setText("");
			cityName.setText("");
			cityBalance.setText("");
			yuanView.setText("");
			cityCardnum.setText("");
			loadingImg.setVisibility(View.GONE);
			imv_card_bg.setVisibility(View.INVISIBLE);
		} else {
			// 显示bank,city
			imv_card_bg.setVisibility(View.INVISIBLE);
			tv_bankcard_number.setText("");
			errorLayout.setVisibility(View.GONE);
			// Background priority is the item's bitmap, then its resource id, then a default
			// chosen by type (0 or 1). Only that last case prints the card name as text.
			int resId = card.getBgResId();
			Bitmap bgBmp = card.getBgBitmap();
			if (bgBmp != null) {
				BitmapDrawable bgDrawable = new BitmapDrawable(context.getResources(), bgBmp);
				cityName.setVisibility(View.GONE);
				cityLayout.setBackground(bgDrawable);
			} else {
				if (resId == 0) {
					if (card.getType() == 0) {
						resId = R.drawable.main_city_bg_default;
					} else if (card.getType() == 1) {
						resId = R.drawable.main_bank_bg_default;
					}
					cityName.setVisibility(View.VISIBLE);
					cityName.setText(card.getName());
				} else {
					cityName.setVisibility(View.GONE);
				}
				cityLayout.setBackgroundResource(resId);
			}

			// While the card is loading, the animated spinner replaces the balance and unit views.
			if (card.isLoading()) {
				loadingImg.setVisibility(View.VISIBLE);
				Animation loadingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
				loadingImg.startAnimation(loadingAnim);
				cityBalance.setVisibility(View.GONE);
				yuanView.setVisibility(View.GONE);
			} else {
				loadingImg.setVisibility(View.GONE);
				// State 0 with a non-blank balance shows the balance at 36dip with its unit. A
				// blank balance hides both views but keeps their space.
				if (cardState == 0) {
					if (!StringUtils.isBlank(card.getBalance())) {
						cityBalance.setVisibility(View.VISIBLE);
						cityBalance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
						yuanView.setVisibility(View.VISIBLE);
						cityBalance.setText(card.getBalance());
						if (!StringUtils.isBlank(card.getBalanceUnit())) {
							yuanView.setText(card.getBalanceUnit());
						}
					} else {
						cityBalance.setVisibility(View.INVISIBLE);
						yuanView.setVisibility(View.INVISIBLE);
					}
				} else {
					// Other states hide the unit and show a 16dip status message: states 2 and 1
					// each get their own string, and any remaining state gets the balance-error
					// string.
					yuanView.setVisibility(View.GONE);
					cityBalance.setVisibility(View.VISIBLE);
					cityBalance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

					if (cardState == 2) {
						cityBalance.setText(R.string.main_city_card_guanxinyiwei);
					} else if (cardState == 1) {
						cityBalance.setText(R.string.main_city_card_disable);
					} else {
						cityBalance.setText(R.string.main_city_getting_balance_error);
					}

				}
			}

			// A blank card number hides the field but keeps its space.
			if (!StringUtils.isBlank(card.getCardNumber())) {
				cityCardnum.setVisibility(View.VISIBLE);
				cityCardnum.setText(card.getCardNumber());
			} else {
				cityCardnum.setVisibility(View.INVISIBLE);
			}

		}

		// The text captured here is whatever cityBalance holds after this bind, either an amount
		// or a status message.
		cityLayout.setOnClickListener(new CardClickListener(card, cityBalance.getText().toString(), position));

		// Only type 0 cards outside state 2 offer refresh, and the handler skips the request while
		// MainActivity.isRunning is set.
		if (card.getType() == 0 && cardState != 2) {
			refreshLayout.setVisibility(View.VISIBLE);
			refreshLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!MainActivity.isRunning) {
						callback.refreshCard(cards, position);
					}
				}
			});
		} else {
			refreshLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps only the root view; bindCityView finds the other views itself on each bind.
	 */
	class CityViewHolder extends RecyclerView.ViewHolder {
		final View cityRoot;

		CityViewHolder(View rootView) {
			super(rootView);
			cityRoot = rootView.findViewById(R.id.rl_cityview);
		}
	}
}
