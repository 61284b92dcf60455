package app.download;

/**
 * Conversion hook; implementations report failure with ConversionException.
 */
public interface Converter {

	/**
	 * 数据转化接口
	 * @param s   目标对象
	 * @return result
	 */
	Object convert(Object s) throws ConversionException;
}
