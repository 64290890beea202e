-- Stored smart-idea template configurations.
create table if not exists id_sequence (
    name varchar(64) primary key,
    next_id bigint not null
);
insert into id_sequence (name, next_id)
    select 'tplconf', 1 where not exists (select 1 from id_sequence where name = 'tplconf');

create table if not exists tpl_conf (
    tpl_conf_id bigint primary key,
    user_id int not null,
    template_id int not null,
    smart_scene int not null,
    wl_type int not null,
    target_url varchar(2048),
    wireless_target_url varchar(2048),
    remind_domain varchar(255),
    binding_domains varchar(4096)
);

create table if not exists product_filter (
    tpl_conf_id bigint not null,
    seq int not null,
    name varchar(255),
    type int not null,
    operation varchar(32),
    filter_value varchar(2048),
    is_empty int not null,
    primary key (tpl_conf_id, seq)
);

create table if not exists element_conf (
    tpl_conf_id bigint not null,
    seq int not null,
    block_no int not null,
    block_repeat_index int not null,
    element_no int not null,
    element_type int not null,
    element_name varchar(255),
    element_value varchar(4096),
    use_type int not null,
    ubmc_id bigint not null,
    ubmc_version_id int not null,
    target_url varchar(2048),
    wireless_target_url varchar(2048),
    primary key (tpl_conf_id, seq)
);
