/*
 * Checks under Robolectric that the packaged resources match what the app code expects: manifest
 * label, icon and theme, the generated R constants, values and raw files, the view classes inside
 * each layout, selector and layer-list drawables, and the dialog theme. Every test reads through
 * one application Context and its Resources, both taken from the Robolectric runtime when the test
 * instance is built.
 */
package com.lannenix.cgamex.guopan;

import static com.lannenix.cgamex.guopan.R.id.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.*;
import android.view.*;
import java.lang.reflect.Field;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * JUnit builds a new instance for each test method, so these fields are fetched again for
	 * every test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final Resources res = context.getResources();

	@Test
	public void appStartsFromManifest() {
		ApplicationInfo info = context.getApplicationInfo();
		assertEquals("游戏", res.getString(info.labelRes));
		assertEquals(R.drawable.app_icon, info.icon);
		assertEquals(R.style.AppTheme, info.theme);
	}

	@Test
	public void everyConstantNamesItsResource() throws Exception {
		// Reflects over each nested class of R. Each public field holds an ID whose resource type
		// name must equal that nested class name. Its entry name, with dots turned into
		// underscores, must equal the field name, so a style named A.B maps to the field A_B.
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
				assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
			}
		}
	}

	@Test
	public void valuesAndRawFiles() {
		assertEquals("登录", res.getString(R.string.cgx_login));
		assertEquals("元", res.getString(R.string.cgx_rmb_unit));
		// getColor returns packed ARGB, so opaque white is 0xFFFFFFFF and fully transparent is 0.
		assertEquals(0xFFFFFFFF, res.getColor(R.color.cgx_common_white, null));
		assertEquals(0, res.getColor(R.color.cgx_common_transparent, null));
		// Sizes are listed from largest to smallest. The loop compares each neighbouring pair,
		// four comparisons for five entries, so the values must be strictly decreasing.
		int[] sizes = {R.dimen.cgx_common_larger, R.dimen.cgx_common_large, R.dimen.cgx_common_medium, R.dimen.cgx_common_small, R.dimen.cgx_common_little};
		for (int i = 1; i < sizes.length; i++) {
			assertTrue(res.getDimension(sizes[i - 1]) > res.getDimension(sizes[i]));
		}
		// Only the first line of each raw file is compared. An empty file makes nextLine throw,
		// which fails the test.
		assertEquals("guopan", new Scanner(res.openRawResource(R.raw.cy_channel)).nextLine());
		assertEquals("1.0", new Scanner(res.openRawResource(R.raw.cgx_sdk_version)).nextLine());
	}

	/**
	 * Inflates the layout with no parent and joins the simple class names of the given IDs in
	 * argument order, so the expected strings follow that order. trim drops the trailing space. An
	 * ID missing from the layout gives null and a NullPointerException.
	 */
	private String kinds(int layout, int... ids) {
		View root = LayoutInflater.from(context).inflate(layout, null);
		String kinds = "";
		for (int id : ids) {
			kinds += root.findViewById(id).getClass().getSimpleName() + " ";
		}
		return kinds.trim();
	}

	@Test
	public void layoutsHoldTheirViews() {
		assertEquals("WebView ProgressBar", kinds(R.layout.activity_game_web, wv_content, pb_loading));
		assertEquals("TextView TextView Button", kinds(R.layout.cgx_activity_debug_pay, cgx_tv_pay_money, cgx_tv_pay_intro, cgx_btn_pay));
		assertEquals("LinearLayout TextView ImageView FrameLayout", kinds(R.layout.cgx_common_dialog, cgx_common_diaog_title_bar, cgx_common_dialog_title_text, cgx_common_dialog_close_img, cgx_common_dialog_content));
		assertEquals("LinearLayout Button View Button View", kinds(R.layout.cgx_common_dialog_bottom_bar, cgx_common_dialog_bottom_bar, cgx_common_dialog_btn_cancel, cgx_common_dialog_btn_divider, cgx_common_dialog_btn_ok, cgx_dialog_btn_diver));
		assertEquals("TextView", kinds(R.layout.cgx_common_dialog_text, cgx_tv_dialog_message));
		assertEquals("LinearLayout LinearLayout ListView", kinds(R.layout.cgx_common_listview, cgx_layout_common, cgx_custom_tipslayout, cgx_common_list));
		assertEquals("LinearLayout LinearLayout ImageView TextView ImageView", kinds(R.layout.cgx_common_title_bar, cgx_common_title_bar, cgx_common_layout, cgx_layer_back_image, cgx_layer_title_text, cgx_layer_right_image));
		assertEquals("EditText EditText TextView TextView", kinds(R.layout.cgx_dialog_debug_login, cgx_et_username, cgx_et_password, cgx_tv_use_test_account, cgx_tv_goto_register));
		assertEquals("TextView", kinds(R.layout.cgx_dialog_debug_pay, cgx_tv_money));
		assertEquals("EditText EditText TextView", kinds(R.layout.cgx_dialog_debug_register, cgx_et_username, cgx_et_password, cgx_tv_goto_login));
		assertEquals("LinearLayout TextView", kinds(R.layout.cgx_layout_float_view, cgx_float_view_menu, cgx_float_view_title));
		assertEquals("LinearLayout TextView LinearLayout Button", kinds(R.layout.cgx_view_sc_controle, cgx_layout_sc_down, cgx_float_view_text, cgx_layout_sc_up, cgx_float_view_button3));
		// The layout is inflated again because kinds keeps no root. The divider's layout-param
		// width must be exactly 1, not MATCH_PARENT (-1) or WRAP_CONTENT (-2).
		View bar = LayoutInflater.from(context).inflate(R.layout.cgx_common_dialog_bottom_bar, null);
		assertEquals(1, bar.findViewById(cgx_common_dialog_btn_divider).getLayoutParams().width);
	}

	@Test
	public void selectorsAndLayerList() throws Exception {
		// Only drawables named cgx_selector_ are checked. The pressed state and the empty state
		// must select different drawable instances, because assertNotSame compares identity.
		for (Field field : R.drawable.class.getFields()) {
			if (field.getName().startsWith("cgx_selector_")) {
				Drawable selector = res.getDrawable(field.getInt(null), null);
				selector.setState(new int[] {android.R.attr.state_pressed});
				Drawable pressed = selector.getCurrent();
				selector.setState(new int[0]);
				assertNotSame(pressed, selector.getCurrent());
			}
		}
		// The cast fails if this is not a layer list. The progress layer must be a ClipDrawable,
		// which draws only part of itself according to its level.
		LayerDrawable layers = (LayerDrawable) res.getDrawable(R.drawable.pb_layer_list, null);
		assertNotNull(layers.findDrawableByLayerId(android.R.id.background));
		assertTrue(layers.findDrawableByLayerId(android.R.id.progress) instanceof ClipDrawable);
	}

	@Test
	public void dialogThemeHasNoTitle() {
		// The style is applied to the context before reading windowNoTitle. The default is false,
		// so a theme lacking the attribute fails.
		context.setTheme(R.style.CgxSdkDialog);
		assertTrue(context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowNoTitle}).getBoolean(0, false));
	}
}
