/*
 * Base for network clients that the opcode dispatcher calls. handle() first checks the INTERNET
 * permission, then routes three module codes to the abstract post2, get2 and downloadFile methods,
 * passing the path as the URL. Subclasses implement the three requests and can use the
 * closeQuietly helpers to release streams.
 */
package com.bytedance.mobsecBiz.matrix.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ms.telemetry.dispatch.OpCodeDispatcher;
import ms.telemetry.dispatch.core.PermissionChecker;

public abstract class AbstractNetClient extends OpCodeDispatcher.OpHandler {

    /**
     * 下载文件
     */
    public abstract Object[] downloadFile(String url, String filePath);

    /**
     * 发起post请求
     */
    public abstract Object[] post2(String url, byte[] bytes, String sessionId);

    /**
     * 发起get请求
     */
    public abstract Object[] get2(String url, String sessionId);



    @Override
    public Object handle(int module, int func, long handle, String path, Object in)
        throws Throwable {
        // Without the INTERNET permission every call returns null instead of an Object[], so
        // callers must handle a null result.
        if(!PermissionChecker.hasPermissions(new String[]{"android.permission.INTERNET"})){
            return null;
        }
        switch (module) {
            case 196609:
                // For a POST, in must be an Object[] with the body bytes first and the session id
                // second; any other shape throws ClassCastException, which handle passes on.
                Object[] args = (Object[])in;
                return post2(path, (byte[])args[0], (String)args[1]);
            case 196610:
                return get2(path, (String)in);
            case 196611:
                return downloadFile(path, (String)in);
            default:
                // Other module codes fall through to the parent handler.
                return super.handle(module, func, handle, path, in);
        }
    }

    /**
     * Close errors are printed and swallowed, so cleanup in a finally block cannot replace the
     * request's result.
     */
    protected void closeQuietly(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void closeQuietly(OutputStream os) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
