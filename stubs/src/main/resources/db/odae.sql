-- Tables of the ODAE query database (PostgreSQL database odae) that the services' SQL reads, applied by the
-- platform stand-in when it starts (and by the MapperManager stand-in when a service opens datasource odae). __time is
-- the period start (ms), res_ins_id the resource instance, r<type>_p<n> its properties, r<type>_i<n> its indicators.
-- The rows are the user's data.

-- ONTs, 15-minute periods (r8017_p1011 OLT, p1018 PON port, p1030 PON port name, i10070 1 online / 2 offline)
create table if not exists tbl_data_res_8017_15 (
    __time bigint, res_ins_id text, r8017_p1001 text, r8017_p1002 text, r8017_p1011 text, r8017_p1017 text,
    r8017_p1018 text, r8017_p1023 text, r8017_p1026 text, r8017_p1030 text, r8017_p1039 text, r8017_p1060 text,
    r8017_p1062 text, r8017_p1063 text, r8017_p1101 text, r8017_p1102 text, r8017_p1214 text, r8017_p1216 text,
    r8017_p1230 text, r8017_p1231 text, r8017_p1236 text, r8017_p1238 text, r8017_i10001 double precision,
    r8017_i10002 double precision, r8017_i10004 double precision, r8017_i10005 double precision,
    r8017_i10006 double precision, r8017_i10008 double precision, r8017_i10009 double precision,
    r8017_i10010 double precision, r8017_i10011 double precision, r8017_i10013 double precision,
    r8017_i10014 double precision, r8017_i10023 double precision, r8017_i10024 double precision,
    r8017_i10042 double precision, r8017_i10043 double precision, r8017_i10044 double precision,
    r8017_i10045 double precision, r8017_i10050 double precision, r8017_i10051 double precision,
    r8017_i10060 double precision, r8017_i10061 double precision, r8017_i10068 double precision,
    r8017_i10070 double precision, r8017_i10071 double precision, r8017_i10072 double precision,
    r8017_i10073 double precision, r8017_i10075 double precision, r8017_i10076 double precision,
    r8017_i10077 double precision
);

-- ONTs, daily
create table if not exists tbl_data_res_8017_1440 (
    __time bigint, res_ins_id text, r8017_i10042 double precision, r8017_i10071 double precision,
    r8017_i10072 double precision, r8017_i10073 double precision
);

-- GPON ports, 15-minute periods (r8004_p1004 port)
create table if not exists tbl_data_res_8004_15 (
    __time bigint, res_ins_id text, r8004_p1004 text, r8004_p1034 text, r8004_p1045 text,
    r8004_i10004 double precision, r8004_i10005 double precision, r8004_i10009 double precision,
    r8004_i10088 double precision, r8004_i10089 double precision, r8004_i10090 double precision,
    r8004_i10091 double precision, r8004_i10092 double precision, r8004_i10093 double precision,
    r8004_i10094 double precision, r8004_i10095 double precision,
    r8004_i10096 double precision, r8004_i10097 double precision, r8004_i10104 double precision,
    r8004_i10108 double precision, r8004_i10109 double precision, r8004_i10110 double precision,
    r8004_i10111 double precision, r8004_i10113 double precision, r8004_i10114 double precision,
    r8004_i10119 double precision, r8004_i10120 double precision, r8004_i10121 double precision,
    r8004_i10122 double precision, r8004_i10123 double precision, r8004_i10124 double precision,
    r8004_i10125 double precision
);

-- EPON ports, 5-minute periods
create table if not exists tbl_data_res_8019_5 (
    __time bigint, res_ins_id text, r8019_i10002 double precision, r8019_i10003 double precision,
    r8019_i10007 double precision, r8019_i11001 double precision, r8019_i11004 double precision,
    r8019_i11005 double precision, r8019_i11006 double precision, r8019_i11007 double precision,
    r8019_i11008 double precision, r8019_i11009 double precision, r8019_i11010 double precision,
    r8019_i11011 double precision, r8019_i11012 double precision
);

-- Ethernet ports, 5-minute periods
create table if not exists tbl_data_res_8003_5 (
    __time bigint, res_ins_id text, r8003_i10008 double precision, r8003_i10009 double precision,
    r8003_i10010 double precision, r8003_i10011 double precision, r8003_i10020 double precision,
    r8003_i10021 double precision, r8003_i10052 double precision, r8003_i10071 double precision,
    r8003_i11002 double precision
);

-- PON port and ONT events (status '2' raised, '1' cleared; location frame/slot/port[/ont])
create table if not exists tbl_pon_event (
    name text, status text, ne_ip text, location text, event_time bigint, cleared_time bigint, cause text,
    cause_info text, severity text
);
