/*
 * Collects the error state of the current thread, a total code plus a list of detail entries, and
 * turns it into a result or a ServiceException. Callers push details and codes while working, then
 * call getReturn or throwsServiceException, both of which read the state and reset the thread. The
 * thread-local value is created fresh on first use after each reset, while one static lock
 * serialises every access across all threads.
 */
package com.huawei.misara.optima.errorcode;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.optima.exception.ErrMsg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * return error (context)
 */
public final class ErrorInfoContext {
    private static final Logger LOGGER = LoggerFactory.getLogger(ErrorInfoContext.class);
    /**
     * One lock for all threads, although each thread only touches its own TotalErrorInfo.
     */
    private static final Object LOCK_OBJECT = new Object();
    private static final int NUM5 = 5;
    private static final ThreadLocal<TotalErrorInfo> THREAD_LOCAL = new ThreadLocal<TotalErrorInfo>() {
        @Override
        protected TotalErrorInfo initialValue() {
            return new TotalErrorInfo();
        }
    };

    private ErrorInfoContext() {

    }

    /**
     * reset thread state
     */
    public static void initThisThread() {
        synchronized (LOCK_OBJECT) {
            // Removing the value makes the next get build a new TotalErrorInfo through
            // initialValue.
            THREAD_LOCAL.remove();
        }
    }

    public static void pushTotalErrorInfo(TotalErrorInfo otherError) {
        synchronized (LOCK_OBJECT) {
            if (otherError == null) {
                return;
            }
            // Goes through setTotalErrorCode, so the other's success code is ignored and its
            // generic failure does not replace a specific one.
            setTotalErrorCode(otherError.getTotalErrcode());
            // Details are appended, never deduplicated.
            THREAD_LOCAL.get().getDetailInfoList().addAll(otherError.getDetailInfoList());
        }
    }

    public static void setTotalErrorCodeByErrMsg(ErrMsg error) {
        synchronized (LOCK_OBJECT) {
            // Any message other than OK becomes the generic OPERATION_FAIL; a null error throws
            // NullPointerException here.
            if (error.equals(ErrMsg.OK)) {
                return;
            }

            setTotalErrorCode(ErrorCode.OPERATION_FAIL);
        }

    }

    /**
     * if an exception is thrown, the exception is converted into the exception of the BSP interface and thrown out
     *
     * @throws ServiceException service exception
     */
    public static void throwsServiceException() throws ServiceException {
        synchronized (LOCK_OBJECT) {
            // getReturn resets the thread even when nothing is thrown.
            TotalErrorInfo totalError = getReturn();
            if (!totalError.isSucceed()) {
                throw transToException(totalError);
            }
        }
    }

    public static ServiceException transToException(TotalErrorInfo totalError) {
        String[] descArgs = new String[]{""};
        String[] reasonArgs = new String[]{""};
        String[] detailArgs = new String[]{"", ""};
        String[] adviceArgs = new String[]{""};

        StringBuilder detail = new StringBuilder();
        StringBuilder detailObject = new StringBuilder();
        // Only the first detail entry reaches the exception; later ones are dropped from it.
        if (totalError.getDetailInfoList().size() > 0) {
            DetailErrorInfo errinfo = totalError.getDetailInfoList().get(0);
            if (null != errinfo.getErrorDetail()) {
                detail.append(errinfo.getErrorDetail());
            }

            if (null != errinfo.getObjName()) {
                detailObject.append(errinfo.getObjName());
            }
        }

        detailArgs[0] = detail.toString();
        detailArgs[1] = detailObject.toString();

        ExceptionArgs ea = new ExceptionArgs(descArgs, reasonArgs, detailArgs, adviceArgs);

        // parameter errors map to HTTP 400, all others to 500
        if (ErrorCode.TE_ERR_INVALID_PARAMETER == totalError.getTotalErrcode()) {
            return new ServiceException(String.valueOf(totalError.getTotalErrcode()), HttpCode.ERR_PARAMETER, ea);
        }

        return new ServiceException(String.valueOf(totalError.getTotalErrcode()), HttpCode.ERR_FAILED, ea);
    }

    public static boolean isSucceed() {
        synchronized (LOCK_OBJECT) {
            // Needs both the success code and an empty detail list, unlike
            // TotalErrorInfo.isSucceed, which checks the code alone.
            return getTotalErrorCode() == ErrorCode.OPERATION_SUCCESS
                    && THREAD_LOCAL.get().getDetailInfoList().isEmpty();
        }
    }

    public static int getTotalErrorCode() {
        synchronized (LOCK_OBJECT) {
            return THREAD_LOCAL.get().getTotalErrcode();
        }
    }

    public static void setTotalErrorCode(int code) {
        // Success is never written, so it cannot clear an earlier failure.
        if (code == ErrorCode.OPERATION_SUCCESS) {
            return;
        }

        synchronized (LOCK_OBJECT) {
            // Example: after code 1032012 is set, a later OPERATION_FAIL leaves 1032012 in place,
            // while any other failure code replaces it.
            if (code == ErrorCode.OPERATION_FAIL && !THREAD_LOCAL.get().isSucceed()) {
                return;
            }
            THREAD_LOCAL.get().setTotalErrcode(code);

            StringBuffer sb = new StringBuffer("ErrorCode=");
            sb.append(code);
            // A fresh exception supplies the current stack, and at most NUM5 frames are logged
            // with the code.
            StackTraceElement[] stackElements = new ServiceException().getStackTrace();
            for (int i = 0; i < stackElements.length && i < NUM5; i++) {
                sb.append('\n').append(stackElements[i].toString());
            }

            LOGGER.error(sb.toString());
        }
    }

    /**
     * TotalErrorInfo for front-end page
     */
    public static TotalErrorInfo getReturn() {
        synchronized (LOCK_OBJECT) {
            TotalErrorInfo result = new TotalErrorInfo();
            // The thread's list is shared, not copied; the reset below gives the thread a new
            // list, so the result keeps the old one.
            result.setDetailInfoList(THREAD_LOCAL.get().getDetailInfoList());
            if (THREAD_LOCAL.get().getTotalErrcode() != ErrorCode.OPERATION_SUCCESS) {
                result.setTotalErrcode(THREAD_LOCAL.get().getTotalErrcode());
            } else if (!result.getDetailInfoList().isEmpty()) {
                result.setTotalErrcode(ErrorCode.OPERATION_FAIL);
            }
            initThisThread();

            return result;
        }
    }

    /**
     * push DetailErrorInfo (ID description)
     */
    public static void pushDetailErrorInfos(String objname, String descObj, String strOperDesc) {
        synchronized (LOCK_OBJECT) {
            DetailErrorInfo detailError = new DetailErrorInfo();
            detailError.setObjName(objname);
            // With an operation description the bundle key is descObj joined to it by a dot, e.g.
            // "a" and "b" give "a.b"; otherwise descObj alone.
            if (strOperDesc != null && !strOperDesc.isEmpty()) {
                detailError.setErrorDetailByProperties(descObj + "." + strOperDesc);
            } else {
                detailError.setErrorDetailByProperties(descObj);
            }

            THREAD_LOCAL.get().getDetailInfoList().add(detailError);
        }
    }

    /**
     * The third party description code is used to generate DetailErrorInfo directly
     */
    public static void push3rdDetailErrorInfo(String objname, String inputBy3rdDetail) {
        synchronized (LOCK_OBJECT) {
            DetailErrorInfo detailError = new DetailErrorInfo();
            detailError.setObjName(objname);
            detailError.setErrorDetailBy3rd(inputBy3rdDetail);
            THREAD_LOCAL.get().getDetailInfoList().add(detailError);
        }
    }
}
