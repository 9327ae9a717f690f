-- Schema of the utrafficbasicservice (datasource utrafficbasicdb), applied when the datasource is first opened.

-- EMS servers and their service accounts (passwords encrypted)
create table if not exists tbl_ems (
    ems_id serial primary key,
    ems_type varchar(64),
    ems_name varchar(255),
    ems_version varchar(64),
    ems_ip_list varchar(1024),
    port int not null default 13161,
    ssl_mode varchar(16) not null default 'https'
);

create table if not exists tbl_ems_srv (
    ems_id int not null references tbl_ems(ems_id) on delete cascade,
    srv_id int not null,
    authtype varchar(64),
    user_name varchar(255),
    pwd varchar(1024),
    primary key (ems_id, srv_id)
);

-- licence: checked domains per application, domains per solution, resource specifications,
-- resources per function, resource usage
create table if not exists tbl_checked_domains (
    app_id varchar(128) primary key,
    domains varchar(1024) not null default ''
);

create table if not exists tbl_solution_domain (
    solution_id varchar(128) not null,
    domain varchar(64) not null,
    selected boolean not null default false,
    primary key (solution_id, domain)
);

create table if not exists tbl_res_spec (
    id int primary key,
    solution_id int not null,
    spec text not null
);

create table if not exists tbl_function_resource (
    solution varchar(128) not null,
    function_id int not null,
    resource_id int not null,
    licenses varchar(1024),
    primary key (solution, function_id, resource_id)
);

create table if not exists tbl_license_usage (
    domain_id varchar(128) not null,
    resource_key varchar(128) not null,
    used bigint not null default 0,
    primary key (domain_id, resource_key)
);

-- SNMP configuration, one row per IP (config: JSON of SNMPConfig, secrets encrypted)
create table if not exists tbl_snmp_config (
    uuid varchar(64) primary key,
    ip varchar(64) not null unique,
    ne_name varchar(255),
    version varchar(32),
    port int,
    config text not null
);

-- system parameters
create table if not exists tbl_sys_config (
    fun varchar(128) not null,
    name varchar(128) not null,
    value varchar(4096),
    section varchar(128),
    cipher boolean not null default false,
    primary key (fun, name)
);

insert into tbl_sys_config (fun, name, value, section, cipher)
    values ('CommonParams', 'icbc_trace_time', '0', 'BlockFlow', false) on conflict do nothing;

-- timer periods
create table if not exists tbl_config_period (
    type varchar(128) primary key,
    start_time varchar(16),
    period varchar(16),
    last_sync bigint not null default 0
);

-- resource groups and their objects
create table if not exists tbl_res_group (
    group_id varchar(64) primary key,
    group_name varchar(256) not null,
    group_type varchar(128),
    domain varchar(128)
);

create table if not exists tbl_res_group_object (
    group_id varchar(64) not null references tbl_res_group(group_id) on delete cascade,
    object_id varchar(1024) not null,
    primary key (group_id, object_id)
);

-- indicator report configuration per user, type and time level
create table if not exists tbl_indi_config (
    user_name varchar(255) not null,
    type varchar(128) not null,
    time_level int not null,
    indicators text,
    primary key (user_name, type, time_level)
);

-- PMS resource type / indicator to LJ resource / indicator mapping
create table if not exists tbl_pms_lj_map (
    pms_res_type_id varchar(128) not null,
    pms_res_type_name varchar(255),
    pms_ind_id varchar(128),
    pms_ind_name varchar(255),
    lj_res_id varchar(128),
    lj_res_name varchar(255),
    lj_ind_id varchar(128),
    lj_ind_name varchar(255)
);

-- configuration items looked up by value
create table if not exists tbl_xml_config_info (
    config_key varchar(255) not null,
    config_value varchar(1024) not null,
    description varchar(1024),
    primary key (config_key, config_value)
);
