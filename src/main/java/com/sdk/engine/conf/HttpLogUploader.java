/*
 * Uploads one or more log files in a single multipart HTTP request. PrefixedFileSource sends the
 * files behind headerData under the form field "logFile", and the log name is passed to
 * RequestParams. A status other than 200 raises a ResponseError whose code is built from "3" and
 * "0300". After a 200, every listed file that still exists is deleted, which is why LogSender
 * holds the file locks around these calls.
 */
package com.sdk.engine.conf;

import com.sdk.engine.conf.error.ResponseError;
import com.sdk.engine.conf.header.LogReportUtil;
import com.sdk.engine.conf.header.PrefixedFileSource;
import com.sdk.engine.core.EngineContext;
import com.sdk.engine.http.client.HttpClient;
import com.sdk.engine.http.client.HttpClientImpl;
import com.sdk.engine.net.params.RequestParams;
import com.sdk.engine.net.response.HttpResponse;
import com.sdk.engine.net.storage.DefaultHttpConfig;
import com.sdk.engine.net.storage.HttpConfig;
import com.sdk.engine.http.util.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The HTTP uploader is responsible for the log file contents upload to the remote server.
 * Errors on upload process are thrown as IOException or ResponseError.
 *
 */
public final class HttpLogUploader
{

    /**
     * Builds a new client for every upload, with both the connect and the read timeout set to
     * 5000.
     */
    private static HttpClient createClient()
    {
        HttpConfig config = new DefaultHttpConfig();
        config.setInt("CONNECT_TIMEOUT", 5 * 1000);
        config.setInt("READ_TIMEOUT", 5 * 1000);
        HttpClient client = new HttpClientImpl( config );
        return client;
    }

    private static void upload( HttpClient client, String logName, List files, EngineContext context, byte[] headerData )
            throws IOException, ResponseError
    {
        files.size();
        PrefixedFileSource file = new PrefixedFileSource( files, headerData );
        RequestParams params = new RequestParams( logName );
        Map headers = new HashMap();
        boolean closeConnection = false;
        // When bit 8 of the "sdk.http.connection" setting is set, the Connection header changes
        // from Keep-Alive to Close. A null context keeps Keep-Alive.
        if ( context != null && HttpUtil.isFlagSet( context.getConfig().get( "sdk.http.connection" ), 8 ) )
        {
            closeConnection = true;
        }

        String keepalive_value = "Keep-Alive";
        if ( closeConnection )
        {
            keepalive_value = "Close";
        }

        headers.put("Connection", keepalive_value);
        headers.put("Charset", "UTF-8");
        headers.put("X-Log-Version", "1.1");
        headers.put("Content-Type", "multipart/form-data;boundary=******");
        params.setHeaders( headers );
        Map fileParams = new HashMap();
        fileParams.put("logFile", file);
        params.setParams(fileParams);
        HttpResponse response = client.execute(params);
        // A null response ends the upload without an error and without deleting anything, so the
        // files stay on disk for a later attempt.
        if ( response == null)
        {
            return;
        }
        int statusCode;
        String responseContent;
        // The status and body are read before the response is closed, and the finally closes it
        // even if reading throws.
        try
        {
            statusCode = response.getStatusCode();
            responseContent = response.getBody();
        }
        finally
        {
            response.close();
        }
        if ( statusCode != 200 )
        {
            String detail = LogReportUtil.buildCode("3", "0300");
            ResponseError res = new ResponseError( "response code is " +  statusCode + responseContent );
            res.setErrorCode( detail );
            throw res;
        }
        // Files are deleted only after a 200 response, so a failed upload leaves them on disk.
        for ( Iterator iterator = files.iterator(); iterator.hasNext(); )
        {
            File file2 = (File)iterator.next();
            if ( file2.exists() )
            {
                file2.getPath();
                file2.delete();
            }
        }
    }

    /**
     * Wraps the single file in a list and uploads it as a batch of one.
     */
    public static void uploadFile( String logName, File file, EngineContext context, byte[] headerData )
            throws IOException, ResponseError
    {
        List files = new ArrayList();
        files.add( file );
        upload(createClient(), logName, files, context, headerData);
    }

    public static void uploadFiles( String logName, List files, EngineContext context, byte[] headerData )
            throws IOException, ResponseError
    {
        upload(createClient(), logName, files, context, headerData);
    }
}
