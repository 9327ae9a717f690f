-- Schema of the datasource videoexpanalysedb (videoexpanalyseservice), applied when it is first opened.

-- settings of the service, pushed to ODAE as csv_video_key_value
create table if not exists tbl_video_key_value (
    attr_name varchar(128) primary key,
    attr_value varchar(4000),
    update_time bigint not null default 0
);

-- fault recovery periods, pushed to ODAE as csv_fault_recover_period
create table if not exists tbl_fault_recover_period (
    fault_type varchar(128) primary key,
    recover_period integer not null default 0
);

-- optical power thresholds by optical module class (ONT, OLT PON, OLT Ethernet)
create table if not exists tbl_op_module_threshold (
    optical_module_type integer not null,
    optics_module_sub_type integer not null,
    rx_power_max numeric,
    rx_power_min numeric,
    tx_power_max numeric,
    tx_power_min numeric,
    primary key (optical_module_type, optics_module_sub_type)
);

create table if not exists tbl_olt_op_module_threshold (
    optical_module_type integer not null,
    optics_module_sub_type integer not null,
    rx_power_max numeric,
    rx_power_min numeric,
    tx_power_max numeric,
    tx_power_min numeric,
    primary key (optical_module_type, optics_module_sub_type)
);

create table if not exists tbl_olt_eth_op_module_threshold (
    optical_module_type integer not null,
    optics_module_sub_type integer not null,
    rx_power_max numeric,
    rx_power_min numeric,
    tx_power_max numeric,
    tx_power_min numeric,
    primary key (optical_module_type, optics_module_sub_type)
);

-- The export of these tables to ODAE (InvSyncTask) looks their columns up under the upper-case table name, as
-- databases that fold names to upper case store them; these views give PostgreSQL's metadata those names.
create or replace view "TBL_VIDEO_KEY_VALUE" as select attr_name as "ATTR_NAME", attr_value as "ATTR_VALUE",
    update_time as "UPDATE_TIME" from tbl_video_key_value;
create or replace view "TBL_FAULT_RECOVER_PERIOD" as select fault_type as "FAULT_TYPE",
    recover_period as "RECOVER_PERIOD" from tbl_fault_recover_period;
create or replace view "TBL_OP_MODULE_THRESHOLD" as select optical_module_type as "OPTICAL_MODULE_TYPE",
    optics_module_sub_type as "OPTICS_MODULE_SUB_TYPE", rx_power_max as "RX_POWER_MAX", rx_power_min as "RX_POWER_MIN",
    tx_power_max as "TX_POWER_MAX", tx_power_min as "TX_POWER_MIN" from tbl_op_module_threshold;
create or replace view "TBL_OLT_OP_MODULE_THRESHOLD" as select optical_module_type as "OPTICAL_MODULE_TYPE",
    optics_module_sub_type as "OPTICS_MODULE_SUB_TYPE", rx_power_max as "RX_POWER_MAX", rx_power_min as "RX_POWER_MIN",
    tx_power_max as "TX_POWER_MAX", tx_power_min as "TX_POWER_MIN" from tbl_olt_op_module_threshold;
create or replace view "TBL_OLT_ETH_OP_MODULE_THRESHOLD" as select optical_module_type as "OPTICAL_MODULE_TYPE",
    optics_module_sub_type as "OPTICS_MODULE_SUB_TYPE", rx_power_max as "RX_POWER_MAX", rx_power_min as "RX_POWER_MIN",
    tx_power_max as "TX_POWER_MAX", tx_power_min as "TX_POWER_MIN" from tbl_olt_eth_op_module_threshold;

-- device type names to RSS type ids
create table if not exists tbl_device_type_name_id (
    device_type_name varchar(256) primary key,
    device_type_id varchar(64) not null
);

-- NEs (real and virtual) and links of the topology
create table if not exists tbl_topo_node (
    uuid varchar(128) primary key,
    ne_role varchar(64),
    device_name varchar(256),
    ne_name varchar(256),
    ne_ip varchar(64),
    source varchar(64),
    status integer not null default 0,
    common_ne integer not null default 0,
    manufacturer varchar(128),
    type varchar(128),
    product_name varchar(128),
    logicid varchar(128),
    inv_type integer not null default 0,
    service_type integer not null default 0,
    create_time bigint not null default 0,
    commonuuid varchar(128)
);

create table if not exists tbl_topo_link (
    uuid varchar(256) primary key,
    from_node varchar(128),
    from_port varchar(128),
    to_node varchar(128),
    to_port varchar(128),
    service_type integer,
    link_type varchar(64),
    source varchar(64),
    show_name varchar(512),
    end_type varchar(64),
    speed varchar(64),
    direction varchar(64),
    owner varchar(128),
    start_node_id varchar(128),
    inv_type integer not null default 0,
    backup_type integer not null default 0,
    create_time bigint not null default 0
);

-- topology audit: abnormal links and ports
create table if not exists tbl_phy_topo_abnormal_link (
    uuid varchar(256),
    from_node_id varchar(128),
    from_port_id varchar(128),
    to_node_id varchar(128),
    to_port_id varchar(128),
    show_name varchar(512),
    source varchar(64),
    errorcode integer not null default 0,
    status integer not null default 0
);

create table if not exists tbl_phy_topo_abnormal_port (
    uuid varchar(128),
    port_name varchar(256),
    me_id varchar(128),
    source varchar(64),
    errorcode integer not null default 0,
    status integer not null default 1
);

-- rings found in the topology
create table if not exists tbl_ring (
    ring_id varchar(64) primary key,
    ne_uuid_list text,
    ring_type varchar(64)
);

-- learnt NE relations and access-to-edge relations
create table if not exists tbl_ne_relation (
    a_end_ne_uuid varchar(128) not null,
    z_end_ne_uuid varchar(128) not null,
    relation_type integer not null default 0,
    primary key (a_end_ne_uuid, z_end_ne_uuid, relation_type)
);

create table if not exists tbl_access_edge_relation (
    a_end_ne_uuid varchar(128) not null,
    a_end_port_uuid varchar(128) not null default '',
    z_end_ne_uuid varchar(128) not null,
    z_end_port_uuid varchar(128) not null default '',
    primary key (a_end_ne_uuid, a_end_port_uuid, z_end_ne_uuid, z_end_port_uuid)
);

-- default settings
insert into tbl_video_key_value (attr_name, attr_value) values
    ('SyncStatus', '0'),
    ('RssPersistStatus', '0'),
    ('byClass', 'false'),
    ('OntMax', '-8'),
    ('OntMin', '-27'),
    ('OntMaxTx', '5'),
    ('OntMinTx', '0.5'),
    ('OltMax', '-8'),
    ('OltMin', '-28'),
    ('UP_EVENNESS_THRESHOLD', '0.3'),
    ('bipUpErrorFrameThreshold', '10'),
    ('bipDownErrorFrameThreshold', '10'),
    ('fecErrorFrameThreshold', '10'),
    ('downFecErrorFrameThreshold', '10'),
    ('ponOpticalRange', '20'),
    ('DELTA_RSSI_THRESHOLD', '3'),
    ('ROGUE_DELTA_RSSI_LAST_UPDATED', '0.5'),
    ('ROGUE_OFFLINE_NUM', '2'),
    ('ROGUE_NEW_RECOVER_NUM', '2'),
    ('ROGUE_BER_NUM', '4'),
    ('ROGUE_DELTA_RSSI_RX_NUM', '2'),
    ('isOutOltEthernetData15Min', '0'),
    ('isOutOLTData15Min', '0'),
    ('isOutOnuData15Min', '0'),
    ('isOutOnuData60Min', '0'),
    ('isOutBoardData15Min', '0'),
    ('AccessNeRole', 'OLT,AccessLSW'),
    ('AllSupportNeRole', 'OLT,AccessLSW,AggLSW,PopLSW,LSW,ATN,UPE,SPE,NPE,BRAS,SR,CR,P,UNKNOWNNODE'),
    ('AllServiceEdgeNeRole', 'UPE,NPE,BRAS,SR'),
    ('GateWayNeRole', 'UPE,NPE,SPE,BRAS,SR'),
    ('RingNeRole', 'AccessLSW,AggLSW,PopLSW,LSW,UPE,SPE,NPE,P'),
    ('ServiceEdgeNeRole', 'BRAS,SR'),
    ('GroupFaultEdgeEquipment', 'BRAS-SR')
on conflict do nothing;

-- default optical power thresholds (dBm) of the common GPON module classes (B+, C+)
insert into tbl_op_module_threshold values
    (1, 1, -8, -27, 5, 0.5),
    (1, 2, -8, -30, 5, 0.5)
on conflict do nothing;

insert into tbl_olt_op_module_threshold values
    (1, 1, -8, -28, 5, 1.5),
    (1, 2, -12, -32, 7, 3)
on conflict do nothing;

insert into tbl_olt_eth_op_module_threshold values
    (1, 1, 0, -20, 0, -9)
on conflict do nothing;
