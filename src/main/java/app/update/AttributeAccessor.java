/*
 * Wraps one DOM attribute and reads or writes its value as typed data. Every typed read starts at
 * getValue2, which decodes with ValueCodec when the encoded flag is set and with PlainValueCodec
 * otherwise, and keeps the raw text if decoding throws. Each type has three methods: a strict
 * getter that lets parse exceptions escape, an Or variant that returns the caller's default on any
 * Exception, and, for most types, an is check that runs the same parse and reports whether it
 * threw. Color and geometry parsing is left to ValueParser.
 */
package app.update;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import org.w3c.dom.Attr;

public class AttributeAccessor {

	private static final String CR = "Cr";
	private static final String RE = "Re";
	private static final String PT = "Pt";
	private static final String DM = "Dm";

	private Attr attr;

	AttributeAccessor(Attr attr){
		this.attr = attr;
	}

	public Attr getAttr(){
		return this.attr;
	}

	/**
	 * wraps the owner element, providing the {@link #encoded} field.
	 */
	public ConfigNode getOwnerElementWrapper() {
		ConfigNode configNode = new ConfigNode(getAttr().getOwnerElement());
		configNode.setEncoded(encoded);
		return configNode;
	}

	public String getName2() {
		return getAttr().getName();
	}

	public String getValue2() {
		// If decoding throws anything, even an Error, the catch keeps the raw attribute text, so
		// an undecodable value reaches the typed getters as stored and usually fails there or
		// yields their default.
		String value = getAttr().getValue();
		try {
			if(encoded)
				value = ValueCodec.decode(value);
			else
				value = PlainValueCodec.decode(value);
		} catch (Throwable ignore1) {
			//do nothing
		}
		return value;
	}

	public void setValue2(String value) {
		// Only the encoded case changes the text; otherwise it is stored as given, while reads
		// still pass it through PlainValueCodec.decode.
		if(encoded)
			value = ValueCodec.encode(value);
		getAttr().setValue(value);
	}

	public int getIntOr(int defaultValue) {
		// Any Exception from getInt, such as NumberFormatException for "12.5" or " 12", leaves the
		// default; "12" gives 12.
		int result = defaultValue;
		try {
			result = getInt();
		} catch (Exception ignore1) {
			// do nothing
		}
		return result;
	}

	public int getInt() {
		String value = getValue2();
		return Integer.valueOf(value);
	}

	public boolean isInt() {
		try {
			Integer.valueOf(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public char getCharOr(char defaultValue) {
		char v = defaultValue;
		try {
			// Only a value of exactly one character is taken: "x" gives 'x', while "" and "xy"
			// both give the default.
			if(getValue2().length() == 1)
				v = getChar();
		}catch(Exception e) {}
		return v;
	}

	public char getChar() {
		// No length check here: "xy" yields 'x' and "" throws StringIndexOutOfBoundsException.
		return getValue2().charAt(0);
	}

	public boolean isChar() {
		return getValue2().length() == 1;
	}

	public boolean getBooleanOr(boolean defaultValue) {
		boolean result = defaultValue;
		try {
			// getBoolean never rejects text, so the default is used only when reading the value
			// itself throws.
			result = getBoolean();
		} catch (Exception ignore1) {

		}
		return result;
	}

	public boolean getBoolean() {
		String v = getValue2();
		// Boolean.valueOf is true only for "true" in any letter case; "yes", "1" and "" all give
		// false.
		return Boolean.valueOf(v);
	}

	public boolean isBoolean() {
		try {
			// Boolean.valueOf never throws, so this is true whenever the value can be read at all.
			Boolean.valueOf(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public short getShortOr(short defaultValue) {
		short result = defaultValue;
		try {
			result = getShort();
		} catch (Exception ignore1) {

		}
		return result;
	}

	public short getShort() {
		String value = getValue2();
		// Values outside -32768..32767, such as "40000", throw NumberFormatException, which
		// getShortOr turns into its default.
		return Short.valueOf(value);
	}

	public boolean isShort() {
		try {
			Short.valueOf(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public long getLongOr(long defaultValue) {
		long result = defaultValue;
		try {
			result = getLong();
		} catch (Exception ignore1) {

		}
		return result;
	}

	public long getLong() {
		String value = getValue2();
		return Long.valueOf(value);
	}

	public boolean isLong() {
		try {
			Long.valueOf(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public double getDoubleOr(double defaultValue) {
		double result = defaultValue;
		try {
			result = getDouble();
		} catch (Exception ignore1) {
			// do nothing
		}
		return result;
	}

	public double getDouble() {
		String v = getValue2();
		// Double.valueOf ignores surrounding whitespace and accepts exponents, so " 1e3 " gives
		// 1000.0, where getInt would fail on the spaces.
		return Double.valueOf(v);
	}

	public boolean isDouble() {
		try {
			Double.valueOf(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public float getFloatOr(float defaultValue) {
		float result = defaultValue;
		try {
			result = getFloat();
		} catch (Exception ignore1) {
			// do nothing
		}
		return result;
	}

	public float getFloat() {
		String v = getValue2();
		return Float.valueOf(v);
	}

	public boolean isFloat() {
		try {
			Float.valueOf(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public Color getColorOr(Color defaultValue) {
		Color result = defaultValue;
		try {
			result = getColor();
		} catch (Exception ignore1) {
			// do nothing
		}
		return result;
	}

	public Color getColor() {
		String color = getValue2();
		return ValueParser.parseColor(color);
	}

	public boolean isColor() {
		try{
			ValueParser.parseColor(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public Dimension getDimensionOr(Dimension defaultValue) {
		Dimension result = defaultValue;
		try {
			result = getDimension();
		} catch (Exception ignore1) {
			// do nothing
		}
		return result;
	}

	public Dimension getDimension() {
		String dimension = getValue2();
		return ValueParser.parseDimension(dimension);
	}

	public boolean isDimension() {
		try {
			ValueParser.parseDimension(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public Rectangle getRectangleOr(Rectangle defaultValue) {
		Rectangle result = defaultValue;
		try {
			result = getRectangle();
		} catch (Exception ignore1) {
			// do nothing
		}
		return result;
	}

	public Rectangle getRectangle() {
		String rect = getValue2();
		return ValueParser.parseRectangle(rect);
	}

	public boolean isRectangle() {
		try{
			ValueParser.parseRectangle(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public Point getPointOr(Point defaultValue) {
		Point result = defaultValue;
		try {
			result = getPoint();
		} catch (Exception ignore1) {
			// do nothing
		}
		return result;
	}

	public Point getPoint() {
		String point = getValue2();
		return ValueParser.parsePoint(point);
	}

	public boolean isPoint() {
		try{
			ValueParser.parsePoint(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public Point2D.Double getPoint2DDoubleOr(Point2D.Double defaultValue) {
		Point2D.Double result = defaultValue;
		try {
			result = getPoint2DDouble();
		} catch (Exception ignore1) {
			// do nothing
		}
		return result;
	}

	public Point2D.Double getPoint2DDouble() {
		String point = getValue2();
		return ValueParser.parsePoint2DDouble(point);
	}

	public boolean isPoint2DDouble() {
		try{
			ValueParser.parsePoint2DDouble(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public Point2D.Float getPoint2DFloatOr(Point2D.Float defaultValue) {
		Point2D.Float result = defaultValue;
		try {
			result = getPoint2DFloat();
		} catch (Exception ignore1) {
			// do nothing
		}
		return result;
	}

	public Point2D.Float getPoint2DFloat() {
		String point = getValue2();
		return ValueParser.parsePoint2DFloat(point);
	}

	public boolean isPoint2DFloat() {
		try{
			ValueParser.parsePoint2DFloat(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	public Point2D getPoint2DOr(Point2D defaultValue) {
		Point2D result = defaultValue;
		try {
			result = getPoint2D();
		} catch (Exception ignore1) {
			// do nothing
		}
		return result;
	}

	public Point2D getPoint2D() {
		String point = getValue2();
		// Parsed with the double variant, so the result is a Point2D.Double and isPoint2D accepts
		// exactly what isPoint2DDouble accepts.
		return ValueParser.parsePoint2DDouble(point);
	}

	public boolean isPoint2D() {
		try{
			ValueParser.parsePoint2DDouble(getValue2());
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	@Override
	public String toString() {
		// Shows the decoded value, not the stored text, because it goes through getValue2.
		return getName2()+"="+getValue2();
	}

	/**
	 * indicates whether the value is stored encoded.
	 */
	private boolean encoded = false;

	/**
	 * Until package code sets this, the flag is false and reads use PlainValueCodec; both
	 * getValue2 and setValue2 check it on every call, so set it before the first read or write.
	 */
	void setEncoded(boolean encoded) {
		this.encoded = encoded;
	}
	
	boolean isEncoded() {
		return encoded;
	}
}
