/*
 * Splits a log file name into a prefix and a numeric index, so that rotation can build the name
 * for another index. For "a_b_3.log" the prefix is "a_b_" and the index is 3. Without an
 * underscore, the prefix is the name without its extension and the index is -1.
 */
package com.sdk.engine.conf;

import com.sdk.engine.net.LogUtil;

final class LogFileName
{
    private final String fullName;

    private int index;

    private String prefix;

    private LogFileName( String name )
    {
        index = -1;
        fullName = name;
        int lastIndex = name.lastIndexOf( '_' );
        if ( lastIndex < 0 )
        {
            index = -1;
            int lastIndex2 = name.lastIndexOf( '.' );
            if ( lastIndex2 < 0 )
            {
                prefix = name;
                return;
            } else
            {
                prefix = name.substring( 0, lastIndex2 );
                return;
            }
        }
        prefix = name.substring( 0, lastIndex + 1 );
        // The index text runs from after the last underscore to the last dot. Text that is not a
        // number is logged and leaves the index at -1.
        String n = name.substring( lastIndex + 1, name.lastIndexOf( '.' ) );
        try
        {
            index = Integer.parseInt( n );
        }
        catch ( NumberFormatException numberformatexception )
        {
            LogUtil.w( "LGS", numberformatexception );
        }
    }

    public static LogFileName parse( String name )
    {
        return new LogFileName( name );
    }

    public final int getIndex()
    {
        return index;
    }

    /**
     * A negative index becomes 0. For example, prefix "a_b_" with 4 gives "a_b_4.log".
     */
    public final String nameForIndex( int i )
    {
        int index = i >= 0 ? i : 0;
        return (new StringBuilder( String.valueOf( prefix ) ) ).append( index ).append( ".log" ).toString();
    }
}
