package androidx.cardview;

public final class R {
  private R() {}
  public static final class attr {
    private attr() {}
    public static final int cardBackgroundColor = 0x7f0100da;
    public static final int cardCornerRadius = 0x7f0100db;
    public static final int cardElevation = 0x7f0100dc;
    public static final int cardMaxElevation = 0x7f0100dd;
    public static final int cardPreventCornerOverlap = 0x7f0100df;
    public static final int cardUseCompatPadding = 0x7f0100de;
    public static final int cardViewStyle = 0x7f0100d9;
    public static final int contentPadding = 0x7f0100e0;
    public static final int contentPaddingBottom = 0x7f0100e4;
    public static final int contentPaddingLeft = 0x7f0100e1;
    public static final int contentPaddingRight = 0x7f0100e2;
    public static final int contentPaddingTop = 0x7f0100e3;
  }
  public static final class color {
    private color() {}
    public static final int cardview_dark_background = 0x7f0d0004;
    public static final int cardview_light_background = 0x7f0d0005;
    public static final int cardview_shadow_end_color = 0x7f0d0006;
    public static final int cardview_shadow_start_color = 0x7f0d0007;
  }
  public static final class dimen {
    private dimen() {}
    public static final int cardview_compat_inset_shadow = 0x7f0b001c;
    public static final int cardview_default_elevation = 0x7f0b001d;
    public static final int cardview_default_radius = 0x7f0b001e;
  }
  public static final class style {
    private style() {}
    public static final int Base_CardView = 0x7f0e0009;
    public static final int CardView = 0x7f0e0008;
    public static final int CardView_Dark = 0x7f0e000a;
    public static final int CardView_Light = 0x7f0e000b;
  }
  public static final class styleable {
    private styleable() {}
    public static final int[] CardView = { 0x0101013f, 0x01010140, 0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de, 0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4 };
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 7;
    public static final int CardView_cardUseCompatPadding = 6;
    public static final int CardView_contentPadding = 8;
    public static final int CardView_contentPaddingBottom = 12;
    public static final int CardView_contentPaddingLeft = 9;
    public static final int CardView_contentPaddingRight = 10;
    public static final int CardView_contentPaddingTop = 11;
  }
}
