package com.daldavel.jumpiing;

public final class StyleableIds
{
	public static final int[] Gallery =
	{
			R.attr.gravity, R.attr.animationDuration, R.attr.spacing, R.attr.unselectedAlpha
	};

	public static final int[] SliderRuler =
	{ R.attr.big_unit, R.attr.small_unit, R.attr.mask, R.attr.between_count, R.attr.total_count, R.attr.unit_image_width, R.attr.background,
			R.attr.text_size, R.attr.default_value };

	public static final int[] AbsSpinner = { R.attr.entries };

	public static final int Gallery_gravity = 0;
	public static final int Gallery_animationDuration = 1;
	public static final int Gallery_spacing = 2;
	public static final int Gallery_unselectedAlpha = 3;

	public static final int SliderRuler_big_unit = 0;
	public static final int SliderRuler_small_unit = 1;
	public static final int SliderRuler_mask = 2;
	public static final int SliderRuler_between_count = 3;
	public static final int SliderRuler_total_count = 4;
	public static final int SliderRuler_unit_image_width = 5;
	public static final int SliderRuler_background = 6;
	public static final int SliderRuler_text_size = 7;
	public static final int SliderRuler_default_value = 8;

	public static final int AbsSpinner_entries = 0;
}
