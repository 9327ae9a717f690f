/*
 * Numeric result codes shared by the error-handling code: ErrorInfoContext stores one per thread,
 * and transToException puts it, as a decimal string, into the ServiceException it builds. Each
 * constant is only an int, so codes are compared by value and the order of declaration carries no
 * meaning.
 */
package com.huawei.misara.optima.errorcode;

public final class ErrorCode {

    /**
     * Only OPERATION_SUCCESS counts as success in TotalErrorInfo.isSucceed, so a thread holding
     * this partial-success code is treated as failed.
     */
    public static final int OPERATION_PART_SUCCESS = 1032001;
    /**
     * The starting code of every TotalErrorInfo; setTotalErrorCode ignores it, so once a thread
     * records a failure it cannot be set back to success except by a reset.
     */
    public static final int OPERATION_SUCCESS = 1032002;
    /**
     * The generic failure: setTotalErrorCode does not let it replace a more specific failure
     * already recorded, and getReturn uses it when details exist but the code is still success.
     */
    public static final int OPERATION_FAIL = 1032003;
    public static final int COMM_ABNORMAL_ERROR = 1032004;
    public static final int DB_OPERATION_ERROR = 1032005;
    public static final int NE_RETURN_ERROR = 1032006;
    /**
     * The one code transToException maps to HTTP 400; every other code gives 500.
     */
    public static final int TE_ERR_INVALID_PARAMETER = 1032007;
    /**
     * Declared here with 1032033, between 1032007 and 1032009, so the numbers are not sequential
     * in the order written.
     */
    public static final int TE_ERR_INVALID_SNMPRELATEDPARAMETER = 1032033;
    public static final int TE_ERR_INVALID_NERELATEDPARAMETER = 1032009;
    public static final int TE_ERR_INVALID_INTERFACERELATEDPARAMETER = 1032010;
    public static final int INNER_ERROR = 1032011;
    public static final int RESOURCE_INEXISTENCE_ERROR = 1032012;

    public static final int DEV_MAINTAIN_POLICY_EXPIRATIONG = 1032013;
    public static final int DEV_MAINTAIN_POLICY_MODIFY_CONFLICT = 1032038;
    public static final int POLICY_DEV_DONOT_IN_AC = 1032014;
    public static final int ADJUST_TUNNEL_CONFLICT = 1032015;
    public static final int CONTROLLER_MSG_TIMEOUT = 1032016;
    public static final int VLK_PHYLK_IGW_NOT_SAME = 1032037;

    public static final int DDOS_HANDLE_CONFICT = 1032036;

    public static final int CONFIG_BANDWIDTH_FAILED = 1032017;

    public static final int QUERY_CONFIRMING_LSP_FAILED = 1032018;

    public static final int TUNNEL_CAN_NOT_DELETE = 1032034;

    public static final int TE_ERR_INVALID_LINKLATEDPARAMETER = 1032035;

    public static final int RES_STILL_IN_POLICY = 1032019;

    public static final int REOPTIMAZATION_FAILED = 1032020;

    public static final int CONFIRM_LSP_EXPIRED = 1032021;

    public static final int APPROVE_CONFIRM_LSP_FAILED = 1032022;

    public static final int LINK_MAINTAIN_DEPLOYED_WITH_TNL = 1032023;

    public static final int DEV_MAINTAIN_DEPLOYED_WITH_TNL = 1032024;

    public static final int SITE_STATUS_OFFLINE = 1032025;

    public static final int INV_DTAT_IS_ABNORMAL = 1032026;

    public static final int SDN_UPLOAD_FAIL_CONNECT_FAIL = 1032027;

    public static final int SDN_UPLOAD_FAIL_DATA_FAIL = 1032028;

    public static final int SDN_DEPLOY_TASK_FAIL = 1032029;

    public static final int SDN_DEPLOY_TOPO_FAIL = 1032030;

    public static final int LK_IN_ADJUST_PATH = 1032031;

    public static final int ISP_IN_USE = 1032032;

    public static final int MAINTAIN_POLICY_EXECUTING = 1032039;

    public static final int MAINTAIN_POLICY_STARTED = 1032040;

    public static final int MAINTAIN_POLICY_NEED_START = 1032041;

    public static final int TWAMP_PERIOD_INVALID = 1032042;

    public static final int LINK_DELAY_INVALID = 1032043;

    public static final int NODE_NOT_EXIST = 1032044;

    public static final int NO_TEST_DELAY_FOR_CONFIG = 1032045;

    public static final int CONFIG_LINK_DELAY_FAILED = 1032046;

    public static final int CONFIRMING_LSP_PART_FAILED = 1032047;

    public static final int NOT_NCE_TUL_FAILED = 1132077;

    /**
     * An alias with the same value as CONFIRMING_LSP_PART_FAILED (1032047), so the two cannot be
     * told apart by code.
     */
    public static final int SDN_UPLOAD_CONFILC = CONFIRMING_LSP_PART_FAILED;

    public static final int VLK_MEMBER_SNKPORT_NOT_EXIST = 1032048;

    public static final int VLK_MODIFY_AC_FAILED = 1032049;

    public static final int VLK_DEPLOY_FAILED = 1032050;

    public static final int VLK_UNDEPLOY_FAILED = 1032051;

    public static final int VLK_MEMBER_EMPTY = 1032052;

    public static final int VLK_SRC_NOT_EXIST = 1032053;

    public static final int VLK_NOT_EXIST = 1032054;

    public static final int VLK_MEMBER_NOT_EXIST = 1032055;

    public static final int VLK_NAME_EMPTY = 1032056;

    public static final int VLK_PROXY_IP_EMPTY = 1032057;

    public static final int POLICIES_RECONCILIATION_CONFICT = 1032058;

    public static final int POLICIES_OPER_FALIED = 1032059;

    public static final int POLICIES_DEPLOY_FALIED = 1032060;

    public static final int POLICIES_UNDEPLOY_FALIED = 1032061;

    public static final int POLICIES_RECONCILIATION_FALIED = 1032062;

    public static final int POLICIES_MODIFY_FAILED = 1032063;

    public static final int TOPN_UPGRADE_FAIL = 1032065;
    public static final int NO_SUPPORT_INTERFACE_GROUP = 1032077;

    /**
     * Private so the class is used only for its constants.
     */
    private ErrorCode() {
    }
}
