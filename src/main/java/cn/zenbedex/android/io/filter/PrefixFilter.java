package cn.zenbedex.android.io.filter;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilter implements FilenameFilter {

	private String prefix;

	PrefixFilter(FileScanner outer,
			String prefix) {
		this.prefix = prefix;
	}

	@Override
	public final boolean accept(File dir, String name) {
		return name.startsWith(prefix);
	}

}
