package com.galvafen.mobile.staff.util;

import java.math.BigDecimal;

/**
 * Defaults the Util mask helpers return for null values, and the scales they round to.
 */
public class Const {
	public static final BigDecimal DEFAULT_BIGDECIMAL_VALUE = BigDecimal.ZERO;
	public static final Long DEFAULT_LONG_VALUE = 0L;
	public static final Integer DEFAULT_INTGER_VALUE = 0;
	public static final Double DEFAULT_DOUBLE_VALUE = 0.0;
	public static final Boolean DEFAULT_BOOLEAN_VALUE = false;
	public static final int CALC_DECIMAL = 2;
	public static final int CALC_DECIMAL_ONE = 1;
	public static final int CALC_DECIMAL_Ex = 2;
}
