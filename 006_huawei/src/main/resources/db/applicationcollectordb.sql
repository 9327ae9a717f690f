-- Schema of datasource applicationcollectordb (applicationcollectorservice), applied by the MapperManager on first use.

-- key/value settings read through ConfigDaoUtil (cached, reloaded every 300 s) and served by /v1/config
create table if not exists tbl_key_value (
    attr_name   varchar(128) primary key,
    attr_value  varchar(1024),
    update_time bigint not null default 0
);

-- broadband account <-> access device / ONT relations (the RM table), one row per user uuid
create table if not exists tbl_rmdata_info (
    user_uuid          varchar(64) primary key,
    band_account       varchar(256),
    user_type          varchar(32),
    port_type          varchar(32),
    olt                varchar(256),
    olt_ne_ip          varchar(64),
    olt_uuid           varchar(128),
    oltport            varchar(128),
    pon_port           varchar(128),
    pon_port_no        varchar(64),
    ont_id             varchar(32),
    ont_uuid           varchar(128),
    ont_mac            varchar(64),
    sn                 varchar(64),
    lo_id              varchar(128),
    ontalias           varchar(256),
    brasport           varchar(128),
    bras_uuids         varchar(1024),
    bras_names         varchar(1024),
    bras_ips           varchar(1024),
    dhcpserver_ip      varchar(64),
    domain_name        varchar(256),
    status             integer not null default 0,
    status_update_time bigint not null default 0,
    city               varchar(128),
    county             varchar(128),
    zone               varchar(128),
    data_source        integer not null default 0,
    import_time        bigint not null default 0,
    updatetime         bigint not null default 0
);
create index if not exists idx_rmdata_band_account on tbl_rmdata_info (band_account);
create index if not exists idx_rmdata_ont_mac on tbl_rmdata_info (ont_mac);
create index if not exists idx_rmdata_olt on tbl_rmdata_info (olt_ne_ip, pon_port, ont_id);

-- the RM table under the upper-case name whose columns the ODAE inventory export (InvSyncTask) looks up in the
-- JDBC catalog; the export itself selects from tbl_rmdata_info
create or replace view "TBL_RMDATA_INFO" as select
    user_uuid as "USER_UUID",
    band_account as "BAND_ACCOUNT",
    user_type as "USER_TYPE",
    port_type as "PORT_TYPE",
    olt as "OLT",
    olt_ne_ip as "OLT_NE_IP",
    olt_uuid as "OLT_UUID",
    oltport as "OLTPORT",
    pon_port as "PON_PORT",
    pon_port_no as "PON_PORT_NO",
    ont_id as "ONT_ID",
    ont_uuid as "ONT_UUID",
    ont_mac as "ONT_MAC",
    sn as "SN",
    lo_id as "LO_ID",
    ontalias as "ONTALIAS",
    brasport as "BRASPORT",
    bras_uuids as "BRAS_UUIDS",
    bras_names as "BRAS_NAMES",
    bras_ips as "BRAS_IPS",
    dhcpserver_ip as "DHCPSERVER_IP",
    domain_name as "DOMAIN_NAME",
    status as "STATUS",
    status_update_time as "STATUS_UPDATE_TIME",
    city as "CITY",
    county as "COUNTY",
    zone as "ZONE",
    data_source as "DATA_SOURCE",
    import_time as "IMPORT_TIME",
    updatetime as "UPDATETIME"
from tbl_rmdata_info;

-- inventory deletions (NE / ONU) received from MQ topic NCE_Anly_Inv, waiting for the rmatasyncfromkafka task
create table if not exists tbl_rmdata_delete_inventory (
    uuid         varchar(128) primary key,
    long_id      varchar(128),
    object_id    varchar(256),
    resourcetype varchar(32),
    eventtime    bigint not null default 0
);

-- device CLI console: commands allowed per device type (2 OLT, 4 LSW, 6 BRAS); hide 'N' shown, 'Y' hidden
create table if not exists tbl_command_white_list (
    id      integer primary key,
    type    varchar(8) not null,
    command varchar(256) not null,
    hide    varchar(1) not null default 'N'
);

insert into tbl_key_value (attr_name, attr_value) values
    ('scene', '1'),
    ('pollingStatus', '1'),
    ('pollingDayTime', '2'),
    ('pollingPoolSize', '10'),
    ('selfLearningPoolSize', '10'),
    ('OLTInterval', '10'),
    ('NotOLTInterval', '60'),
    ('TenInterval', 'OLT'),
    ('SelfLearning', '1'),
    ('SqmType', '2'),
    ('SelfLearningMode', '1'),
    ('rmCacheSwitch', '1'),
    ('invState', '1'),
    ('uSID', 'pppoe'),
    ('sigSelfLearningBrasPackage', '10'),
    ('ont_user_selflearning_day_retry', '3'),
    ('ont_user_selflearning_refresh_time', '2592000000'),
    ('ont_user_selflearning_olt_task_size', '50'),
    ('ont_user_selflearning_bras_task_size', '100'),
    ('ont_user_selflearning_ontperfdata_package', '5000')
on conflict do nothing;

insert into tbl_command_white_list (id, type, command, hide) values
    (1, '2', 'enable', 'N'),
    (2, '2', 'config', 'N'),
    (3, '2', 'display ont info', 'N'),
    (4, '2', 'display board', 'N'),
    (5, '2', 'display igmp user service-port', 'N'),
    (6, '4', 'display interface brief', 'N'),
    (7, '4', 'display mac-address', 'N'),
    (8, '6', 'display access-user username', 'N'),
    (9, '6', 'display aaa online-fail-record username', 'N'),
    (10, '6', 'display aaa offline-record username', 'N'),
    (11, '6', 'display interface brief', 'N'),
    (12, '6', 'Y', 'Y'),
    (13, '6', 'N', 'Y')
on conflict do nothing;
