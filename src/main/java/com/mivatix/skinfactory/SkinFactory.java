package com.mivatix.skinfactory;

import com.mivatix.main.R;

/**
 * One skin a difficulty level: toolbar background, text colour and navigation-bar colour.
 */
public class SkinFactory {
    private static final int[][] SKINS = {
            {R.color.skin0Toolbar, R.color.white, R.color.skin0Navigation},
            {R.color.skin1Toolbar, R.color.black, R.color.skin1Navigation},
            {R.color.skin2Toolbar, R.color.white, R.color.skin2Navigation}};
    private static SkinFactory skinFactory;
    private final int[] skin;

    private SkinFactory(int[] skin) {
        this.skin = skin;
    }

    public static void setSkinNo(int skinNo) {
        skinFactory = new SkinFactory(SKINS[Math.max(0, Math.min(skinNo, SKINS.length - 1))]);
    }

    public static SkinFactory getSkinFactory() {
        return skinFactory;
    }

    public int getToolbarBackgraundId() {
        return skin[0];
    }

    public int getTexColor() {
        return skin[1];
    }

    public int getNavigationBarCollorId() {
        return skin[2];
    }

    public int getSettingsIcone() {
        return R.drawable.settings_icon;
    }
}
