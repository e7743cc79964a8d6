create table if not exists permission (
    id bigint primary key auto_increment,
    url varchar(255) not null
);
