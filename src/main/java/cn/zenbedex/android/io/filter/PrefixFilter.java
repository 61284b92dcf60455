/*
 * Filters directory listings by name alone, accepting an entry exactly when its name begins with
 * the stored prefix, case-sensitively.
 */
package cn.zenbedex.android.io.filter;

import java.io.File;
import java.io.FilenameFilter;

import com.getkeepsafe.relinker.ReLinkerInstance;

final class PrefixFilter implements FilenameFilter {

	private String prefix;

	PrefixFilter(ReLinkerInstance outer,
			String prefix) {
		this.prefix = prefix;
	}

	@Override
	public final boolean accept(File dir, String name) {
		return name.startsWith(prefix);
	}

}
