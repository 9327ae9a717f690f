-- Schema of the datasource proactivemaintaindb (proactivemaintainservice), applied when it is first opened.
-- Column names are the snake_case names of the models' fields (MyBatis maps them back to camelCase).

-- settings of the service (attrName/attrValue unquoted, as the ODAE export of csv_pon_config selects them)
create table if not exists tbl_key_value (
    attrname varchar(512) primary key,
    attrvalue varchar(4000),
    update_time bigint not null default 0
);

-- faults (kafka2gauss FaultDetail); status 1 recovered, 2 processing (uncleared), 3 update
create table if not exists tbl_fault_detail (
    id bigserial primary key,
    fault_object text,
    fault_point text,
    fault_reason text,
    current_value text,
    event_time bigint not null default 0,
    cleared_time bigint not null default 0,
    exist_time bigint not null default 0,
    status integer not null default 2,
    severity integer not null default 0,
    type integer not null default 0,
    sub_type integer not null default 0,
    fault_id integer not null default 0,
    user_data text,
    alarm_sn text,
    root_analyse integer not null default 0,
    self_support integer not null default 0,
    resource_name text,
    kqi_status integer not null default 0,
    kqi_event_time bigint not null default 0,
    kqi_cleared_time bigint not null default 0,
    u2000_status integer not null default 0,
    u2000_event_time bigint not null default 0,
    u2000_cleared_time bigint not null default 0,
    category integer not null default 1,
    fault_object_id text,
    fault_point_id text,
    csns text,
    fault_cause_key text,
    csn text,
    fault_alarm_sn text,
    alarm_csn_list text,
    insert_time bigint not null default 0,
    alarm_status integer not null default 0,
    emergency integer not null default 0,
    impact integer not null default 0,
    res_uuid text,
    dev_id text,
    area1 text,
    area2 text,
    area3 text,
    loid text,
    alias text,
    password text,
    sn text,
    pppoe text,
    cable_broken_onu text,
    fault_indicator text
);
create index if not exists idx_fault_detail_obj on tbl_fault_detail (fault_object_id, fault_point_id, fault_id);
create index if not exists idx_fault_detail_status on tbl_fault_detail (status, event_time);

-- fault trend: changes of the processing count per (type, sub type, fault id; fault id 0 = whole type) and time
create table if not exists tbl_fault_trend (
    id bigserial primary key,
    type integer not null default 0,
    sub_type integer not null default 0,
    fault_id integer not null default 0,
    time bigint not null,
    processing bigint not null default 0
);

-- delay faults (FaultDetailLJ): faults waiting for their delay (delay_status 0 none, 1 added, 2 recovered) ...
create table if not exists tbl_delay_fault_detail (
    id bigserial primary key,
    fault_object text,
    fault_point text,
    current_value text,
    fault_reason text,
    event_time bigint not null default 0,
    cleared_time bigint not null default 0,
    exist_time bigint not null default 0,
    status integer not null default 2,
    severity integer not null default 0,
    type bigint not null default 0,
    sub_type bigint not null default 0,
    fault_id integer not null default 0,
    user_data text,
    alarm_sn text,
    root_analyse integer not null default 0,
    self_support integer not null default 0,
    category integer not null default 1,
    fault_object_id text,
    fault_point_id text,
    alarm_csn_list text,
    res_uuid text,
    dev_id text,
    resource_name text,
    origin_type integer not null default 0,
    delay_status integer not null default 0,
    csns text,
    last_event_time bigint not null default 0,
    insert_time bigint not null default 0,
    update_time bigint not null default 0,
    emergency integer not null default 0,
    impact integer not null default 0,
    report_status integer not null default 0,
    recovered_csns text,
    collect_indicator text,
    initial_event_time bigint not null default 0,
    if_index text,
    csn text,
    cleared_count integer not null default 0,
    kqi_cleared_count integer not null default 0,
    produce_count integer not null default 0,
    origin_cleared_time bigint not null default 0
);

-- ... and the delayed faults with their report status (1 uncleared waiting report, 2 reported, 3 cleared waiting
-- report, 4 reported, 5 waiting produce, 6 waiting update, 7 waiting recovery, 0 no report needed)
create table if not exists tbl_delay_fault (like tbl_delay_fault_detail including all);
create sequence if not exists tbl_delay_fault_id_seq owned by tbl_delay_fault.id;
alter table tbl_delay_fault alter column id set default nextval('tbl_delay_fault_id_seq');

-- PON faults / root causes (PonOpticalModel), one row per csn
create table if not exists tbl_pon_fault (
    csn varchar(512) primary key,
    olt_name text,
    olt_ip text,
    olt_id text,
    pon_name text,
    fault_point text,
    event_time bigint not null default 0,
    cleared_time bigint not null default 0,
    exist_time bigint not null default 0,
    current_value text,
    status integer not null default 2,
    fault_level integer not null default 0,
    fault_reason text,
    detailed_information text,
    fault_source integer not null default 0,
    root_cause text,
    root_cause_proposes text,
    associated_incident_csn text,
    pon_type text,
    exist_bip_error integer not null default 0,
    full_onu_list text,
    onu_id text,
    broken_onu text,
    online_onus text,
    append_info text,
    recovery_onus text,
    recovery_detail text,
    root_csns text,
    weak_optical_flag integer not null default 0,
    relation_status integer not null default 0,
    fault_age_status integer not null default 0,
    insert_time bigint not null default 0,
    area1 text,
    area2 text,
    area3 text,
    dev_id text,
    severity_indicator real not null default 0,
    res_id text,
    fault_point_json text,
    power_decay_info text,
    cable_broken_onu text,
    import_time bigint not null default 0
);

-- relations between PON root causes and faults (CauseRelFault)
create table if not exists tbl_cause_rel_fault (
    cause_csn varchar(512) not null,
    fault_uuid bigint not null,
    cause_type_id integer not null default 0,
    fault_id integer not null default 0,
    cause_description text,
    cause_event_time bigint not null default 0,
    fault_age_status integer not null default 0,
    primary key (cause_csn, fault_uuid)
);

-- PON data consistency records (PonConsistencyModel)
create table if not exists tbl_pon_consistency (
    csn varchar(512) not null,
    rowkey varchar(512) not null,
    data_type integer not null default 0,
    scenes_type integer not null default 0,
    analysis_type integer not null default 0,
    update_time bigint not null default 0,
    primary key (csn, rowkey)
);

-- incidents (IncidentModel)
create table if not exists tbl_incident (
    csn bigint primary key,
    incident_id integer not null default 0,
    event_time bigint not null default 0,
    clear_time bigint not null default 0,
    status integer not null default 0,
    dev_ip text,
    fault_object_uuid text,
    fault_object text,
    fault_point_uuid text,
    fault_point text,
    moc text,
    detail text,
    root_causes text,
    priority integer not null default 0,
    impact integer not null default 0,
    urgency integer not null default 0,
    change_id text,
    odn_type text,
    order_number text,
    forward_action text,
    affect_onu_flag integer not null default 0,
    affected_onus text,
    add_affect_onus text,
    insert_time bigint not null default 0,
    user_data text
);

-- changes (ChangeRecord); times are epoch milliseconds as text, as the change notifications carry them
create table if not exists tbl_change (
    change_id varchar(512) primary key,
    change_object_type text,
    change_alarm_location text,
    incident_id_set text,
    status text,
    start_time text,
    status_transition_time text,
    insert_time bigint not null default 0
);

-- marked / unmarked ONT data for root cause learning (MarkedData); collected 1 once uploaded
create table if not exists tbl_marked_data (
    mark_id serial primary key,
    csn text,
    res_ins_id text,
    insert_time bigint not null default 0,
    perf_start_time bigint not null default 0,
    perf_end_time bigint not null default 0,
    fault_detail_id text,
    mark text,
    collected integer not null default 0
);

-- alarm thresholds (ThresholdModel), pushed to ODAE as csv_threshold_settings
create table if not exists tbl_alarm_threshold_settings (
    fault_id integer not null,
    indicator_enum integer not null,
    is_on integer not null default 1,
    produce_condition_enum integer not null default 0,
    produce_value double precision not null default 0,
    recovered_value double precision not null default 0,
    his_produce_value double precision not null default 0,
    low_produce_value double precision not null default 0,
    low_recovered_value double precision not null default 0,
    produce_period integer not null default 0,
    recover_period integer not null default 0,
    effect_enum integer not null default 0,
    effect_low integer not null default 0,
    effect_medium integer not null default 0,
    effect_high integer not null default 0,
    effect_very_high integer not null default 0,
    emergency_low double precision not null default 0,
    emergency_medium double precision not null default 0,
    emergency_high double precision not null default 0,
    emergency_very_high double precision not null default 0,
    updatetime bigint not null default 0,
    primary key (fault_id, indicator_enum)
);

-- The export of the thresholds to ODAE (InvSyncTask) looks the columns up under the upper-case table name, as
-- databases that fold names to upper case store them; this view gives PostgreSQL's metadata those names.
create or replace view "TBL_ALARM_THRESHOLD_SETTINGS" as select
    fault_id as "FAULT_ID",
    indicator_enum as "INDICATOR_ENUM",
    is_on as "IS_ON",
    produce_condition_enum as "PRODUCE_CONDITION_ENUM",
    produce_value as "PRODUCE_VALUE",
    recovered_value as "RECOVERED_VALUE",
    his_produce_value as "HIS_PRODUCE_VALUE",
    low_produce_value as "LOW_PRODUCE_VALUE",
    low_recovered_value as "LOW_RECOVERED_VALUE",
    produce_period as "PRODUCE_PERIOD",
    recover_period as "RECOVER_PERIOD",
    effect_enum as "EFFECT_ENUM",
    effect_low as "EFFECT_LOW",
    effect_medium as "EFFECT_MEDIUM",
    effect_high as "EFFECT_HIGH",
    effect_very_high as "EFFECT_VERY_HIGH",
    emergency_low as "EMERGENCY_LOW",
    emergency_medium as "EMERGENCY_MEDIUM",
    emergency_high as "EMERGENCY_HIGH",
    emergency_very_high as "EMERGENCY_VERY_HIGH",
    updatetime as "UPDATETIME"
from tbl_alarm_threshold_settings;

-- fault correlation (suppression) rules (FaultSuppressedRule); fault types are the enum names OLT/PON/ONT/CABLE
create table if not exists tbl_fault_correlation_rule (
    root_fault integer not null,
    derived_fault integer not null,
    root_fault_type varchar(16) not null,
    derived_fault_type varchar(16) not null,
    is_on boolean not null default false,
    update_time bigint not null default 0,
    last_update_time bigint not null default 0,
    primary key (root_fault, derived_fault)
);

-- labels for root cause marking (LabelDetail) and their links (LabelLink)
create table if not exists tbl_label (
    label_id bigint primary key,
    label_name text,
    label_i18n text,
    label_type integer not null default 0,
    upper_id bigint not null default 0,
    status integer not null default 1
);
create table if not exists tbl_label_link (
    link_id bigint primary key,
    link_type integer not null default 0,
    upper_id bigint not null,
    lower_id bigint not null,
    status integer not null default 1
);

-- impact x urgency -> severity (SeverityMappingModel)
create table if not exists tbl_severity_mapping (
    impact integer not null,
    urgency integer not null,
    severity integer not null,
    primary key (impact, urgency)
);

-- weak optical statistics (WeakOnusStatisticsModel, WeakFaultsStatisticsModel)
create table if not exists tbl_weak_onus_statistics (
    import_time bigint primary key,
    weak_optical_onus integer not null default 0,
    full_onus integer not null default 0,
    added_weak_onus integer not null default 0,
    recovered_weak_onus integer not null default 0,
    weak_onus_ratio real not null default 0
);
create table if not exists tbl_weak_faults_statistics (
    import_time bigint not null,
    root_cause_type integer not null,
    statistic_type integer not null,
    total integer not null default 0,
    primary key (import_time, root_cause_type, statistic_type)
);

-- daily optical line fault aggregation (OpticalLineFaultAgg)
create table if not exists tbl_optical_line_fault_agg (
    time_id bigint primary key,
    total_user_number bigint not null default 0,
    strong_opt_user_numbet bigint not null default 0,
    weak_opt_user_number bigint not null default 0,
    ont_error_user_number bigint not null default 0,
    corrected_up_stream_fec_num bigint not null default 0,
    corrected_down_stream_fec_num bigint not null default 0,
    un_corrected_up_stream_fec_num bigint not null default 0,
    un_corrected_down_stream_fec_num bigint not null default 0,
    up_stream_bip_num bigint not null default 0,
    down_stream_bip_num bigint not null default 0
);

-- bandwidth aggregations for problem analysis
create table if not exists tbl_olt_upper_peak_bandwith (
    time_id bigint primary key,
    avg_bandwith double precision not null default 0,
    upper_port_number bigint not null default 0,
    below_port_number bigint not null default 0
);
create table if not exists tbl_bandwith_packet_loss (
    time_id bigint not null,
    bandwith_useage integer not null,
    port_num bigint not null default 0,
    packet_rate double precision not null default 0,
    primary key (time_id, bandwith_useage)
);
create table if not exists tbl_bandwith_user_num (
    time_id bigint not null,
    bandwith_useage integer not null,
    port_user_num bigint not null default 0,
    primary key (time_id, bandwith_useage)
);

-- inventory the fault handling looks up: NEs, PON ports and ONTs (OntDataInfo, PonDataInfo)
create table if not exists tbl_inv_ne (
    res_ins_id bigint primary key,
    ip_address text
);
create table if not exists tbl_inv_pon (
    pon_uuid varchar(256) primary key,
    show_name text,
    dev_id text,
    ne_ip text,
    if_index text
);
create table if not exists tbl_inv_ont (
    res_ins_id bigint primary key,
    show_name text,
    password text,
    alias_name_list text,
    loid text,
    sn text,
    dev_id text,
    port_name text,
    format_source text,
    dev_ip text,
    port_uuid text,
    onu_id text,
    ont_actual_nni_type text,
    ont_last_actual_nni_type text
);

-- default alarm thresholds (the same rows as default_alarm_threshold.json, which reset restores)
insert into tbl_alarm_threshold_settings (fault_id, indicator_enum, is_on, produce_condition_enum, produce_value, recovered_value, his_produce_value, low_produce_value, low_recovered_value, produce_period, recover_period, effect_enum, effect_low, effect_medium, effect_high, effect_very_high, emergency_low, emergency_medium, emergency_high, emergency_very_high, updatetime) values
    (1001, 1, 1, 0, 1e-06, 1e-08, 1e-06, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1005, 1, 1, 0, -8.0, -9.0, -8.0, -8.0, -9.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1013, 1, 1, 0, 5, 0, 5, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1020, 1, 1, 0, 1, 0, 1, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1021, 1, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1022, 1, 1, 0, 90, 80, 90, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1034, 1, 1, 0, -25.0, -24.0, -25.0, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1041, 1, 1, 0, -25.0, -24.0, -25.0, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1041, 2, 1, 0, -25.0, -24.0, -25.0, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1041, 3, 1, 0, -25.0, -24.0, -25.0, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1042, 1, 1, 0, -1.0, -2.0, -1.0, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1042, 2, 1, 0, -1.0, -2.0, -1.0, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1042, 3, 1, 0, -1.0, -2.0, -1.0, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1045, 1, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1045, 2, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1045, 3, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1046, 1, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1046, 2, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1046, 3, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1047, 1, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1047, 2, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1047, 3, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1043, 1, 1, 0, 1.0, 0.5, 1.0, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1048, 1, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1049, 1, 1, 0, 1, 0, 1, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1050, 1, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1050, 2, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1050, 3, 1, 0, -30.0, -32.0, -30.0, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1050, 4, 1, 0, 1, 0, 1, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1050, 5, 1, 0, -28.0, -30.0, -28.0, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1051, 1, 1, 0, 1, 0, 1, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1052, 1, 1, 0, 1, 0, 1, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1053, 1, 1, 0, 1, 0, 1, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1054, 1, 1, 0, 1, 0, 1, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1055, 1, 1, 0, 1, 0, 1, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1056, 1, 1, 0, 1, 0, 1, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1057, 1, 1, 0, 1, 0, 1, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1058, 1, 1, 0, -27.0, -26.0, -27.0, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1059, 1, 1, 0, -27.0, -26.0, -27.0, 0.0, 0.0, 1, 1, 0, 2, 5, 10, 20, 1, 2, 3, 4, 0),
    (1060, 1, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1061, 1, 1, 0, 80, 70, 80, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (1062, 1, 1, 0, 90, 80, 90, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (5001, 1, 1, 0, 1, 0, 1, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (5002, 1, 1, 0, 3, 0, 3, 0.0, 0.0, 1, 1, 0, 2, 5, 10, 20, 1, 2, 3, 4, 0),
    (5003, 1, 1, 0, 3, 0, 3, 0.0, 0.0, 1, 1, 0, 10, 50, 100, 200, 1, 2, 3, 4, 0),
    (5004, 1, 1, 0, 3, 0, 3, 0.0, 0.0, 1, 1, 0, 2, 5, 10, 20, 1, 2, 3, 4, 0),
    (5007, 1, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 0, 0, 3, 0, 1, 2, 3, 4, 0),
    (5007, 2, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 0, 0, 3, 0, 1, 2, 3, 4, 0),
    (5007, 3, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 0, 0, 3, 0, 1, 2, 3, 4, 0),
    (5007, 4, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 0, 0, 3, 0, 1, 2, 3, 4, 0),
    (5007, 5, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 0, 0, 3, 0, 1, 2, 3, 4, 0),
    (5007, 6, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 0, 0, 3, 0, 1, 2, 3, 4, 0),
    (5008, 1, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 2, 5, 10, 20, 1, 2, 3, 4, 0),
    (5008, 2, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 2, 5, 10, 20, 1, 2, 3, 4, 0),
    (5008, 3, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 2, 5, 10, 20, 1, 2, 3, 4, 0),
    (5008, 4, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 2, 5, 10, 20, 1, 2, 3, 4, 0),
    (5008, 5, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 2, 5, 10, 20, 1, 2, 3, 4, 0),
    (5008, 6, 1, 0, 1000, 100, 1000, 0.0, 0.0, 1, 1, 0, 2, 5, 10, 20, 1, 2, 3, 4, 0),
    (5009, 1, 1, 0, 3, 2, 3, 0.0, 0.0, 1, 1, 0, 0, 0, 3, 0, 0, 0, 3, 0, 0),
    (5009, 2, 1, 0, 3, 2, 3, 0.0, 0.0, 2, 1, 0, 0, 0, 3, 0, 0, 0, 3, 0, 0),
    (5009, 3, 1, 0, 2, 1, 2, 0.0, 0.0, 1, 1, 0, 0, 0, 3, 0, 0, 0, 3, 0, 0),
    (5010, 1, 1, 0, 3, 2, 3, 0.0, 0.0, 1, 1, 0, 2, 5, 10, 20, 0, 0, 3, 0, 0),
    (5010, 2, 1, 0, 3, 2, 3, 0.0, 0.0, 2, 1, 0, 2, 5, 10, 20, 0, 0, 3, 0, 0),
    (5010, 3, 1, 0, 2, 1, 2, 0.0, 0.0, 1, 1, 0, 2, 5, 10, 20, 0, 0, 3, 0, 0)
on conflict do nothing;

-- settings the code reads, with the values the code falls back to
insert into tbl_key_value (attrname, attrvalue) values
    ('fmAlarmCfg', '24'),
    ('EnableUnstableExport', 'false'),
    ('alarmDelayTime', '3'),
    ('faultDetailAgingTime', '2'),
    ('unRecoveredFaultAgingTime', '12'),
    ('isNeedConsistency', '0'),
    ('fault_trend_statistic_switch', '1'),
    ('iniSingleOntFault', '0'),
    ('incidentAgingTime', '14'),
    ('changeAgingTime', '90'),
    ('changeValidTime', '2'),
    ('clearPonAggDataTime', '60'),
    ('ponAgingTime', '3'),
    ('operatePonFaultAgingTime', '13'),
    ('ponStatisticsAgingTime', '7'),
    ('oltUpperPeakAgingTime', '14'),
    ('bandwithPacketlossAgingTime', '14'),
    ('bandwithUsernumAgingTime', '14'),
    ('fault_correlation_advance_time', '15'),
    ('WeakOptAndErrorRecordTime', '20:00'),
    ('default_odn_type', 'P2MP'),
    ('effectOnuNum', '1'),
    ('DIFF_BETWEEN_ONT_RX_AND_RSSI', '8')
on conflict do nothing;

-- fault correlation rules: a PON line interruption (1049) or a rogue ONT (1050) suppresses the faults it causes
insert into tbl_fault_correlation_rule (root_fault, derived_fault, root_fault_type, derived_fault_type, is_on) values
    (1049, 1047, 'PON', 'PON', false),
    (1049, 5002, 'PON', 'PON', true),
    (1049, 5004, 'PON', 'PON', true),
    (1049, 1059, 'PON', 'PON', false),
    (1049, 5001, 'PON', 'ONT', true),
    (1049, 5003, 'PON', 'ONT', true),
    (1049, 1058, 'PON', 'ONT', false),
    (1049, 5005, 'PON', 'CABLE', false),
    (1050, 5002, 'PON', 'PON', false),
    (1050, 5001, 'PON', 'ONT', false)
on conflict do nothing;

-- labels for marking root causes: positions (type 1) and root causes (type 2), linked position -> root cause
insert into tbl_label (label_id, label_name, label_i18n, label_type, upper_id, status) values
    (1, 'olt', 'label.position.olt', 1, 0, 1),
    (2, 'trunk_fiber', 'label.position.trunk_fiber', 1, 0, 1),
    (3, 'splitter', 'label.position.splitter', 1, 0, 1),
    (4, 'drop_fiber', 'label.position.drop_fiber', 1, 0, 1),
    (5, 'ont', 'label.position.ont', 1, 0, 1),
    (101, 'fiber_bend', 'label.rootcause.fiber_bend', 2, 0, 1),
    (102, 'connector_dirty', 'label.rootcause.connector_dirty', 2, 0, 1),
    (103, 'fiber_broken', 'label.rootcause.fiber_broken', 2, 0, 1),
    (104, 'optical_module_aging', 'label.rootcause.optical_module_aging', 2, 0, 1)
on conflict do nothing;
insert into tbl_label_link (link_id, link_type, upper_id, lower_id, status) values
    (1, 1, 1, 104, 1), (2, 1, 2, 101, 1), (3, 1, 2, 103, 1), (4, 1, 3, 102, 1),
    (5, 1, 4, 101, 1), (6, 1, 4, 102, 1), (7, 1, 4, 103, 1), (8, 1, 5, 104, 1)
on conflict do nothing;

-- severity from impact x urgency (1 highest .. 4 lowest each): 1 critical, 2 major, 3 minor, 4 warning
insert into tbl_severity_mapping (impact, urgency, severity)
select i, u, (i + u) / 2 from generate_series(1, 4) i, generate_series(1, 4) u
on conflict do nothing;
