-- Schema of the dw database (DB1): data source of dw-dao, Dao and the unqualified DWDao (shared/notes/schema.md, Appendix A)
SET FOREIGN_KEY_CHECKS = 0;
DROP TABLE IF EXISTS demo_order_forTest;
DROP TABLE IF EXISTS product_part;
DROP TABLE IF EXISTS dappratice1_order_detail_v2;
DROP TABLE IF EXISTS dappratice1_order_v2;
DROP TABLE IF EXISTS dappratice1_order_detail;
DROP TABLE IF EXISTS dappratice1_order;
DROP TABLE IF EXISTS dappratice1_org;
DROP TABLE IF EXISTS work_order_remark;
DROP TABLE IF EXISTS work_order;
DROP TABLE IF EXISTS test_ai_c;
DROP TABLE IF EXISTS test_ai_b;
DROP TABLE IF EXISTS test_ai_a;
DROP TABLE IF EXISTS dw_menu;
DROP TABLE IF EXISTS demo_subdetails;
DROP TABLE IF EXISTS demo_calldetails;
DROP TABLE IF EXISTS demo_user;
DROP TABLE IF EXISTS dw_schedule_record;
DROP TABLE IF EXISTS demo_mgmt_fields;
DROP TABLE IF EXISTS demo_product;
DROP TABLE IF EXISTS demo_testMultipleDetails;
DROP TABLE IF EXISTS demo_orderdetail;
DROP TABLE IF EXISTS demo_order;
DROP TABLE IF EXISTS demo_employee;
DROP TABLE IF EXISTS demo_customer;
DROP TABLE IF EXISTS employee;
DROP TABLE IF EXISTS orderdetail;
DROP TABLE IF EXISTS ordermaster;
SET FOREIGN_KEY_CHECKS = 1;

CREATE TABLE ordermaster (
  orderid    VARCHAR(64) NOT NULL,
  tenantsid  BIGINT      NOT NULL DEFAULT 0,
  PRIMARY KEY (orderid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE orderdetail (
  orderid    VARCHAR(64) NOT NULL,
  seq        INT         NOT NULL,
  tenantsid  BIGINT      NOT NULL DEFAULT 0,
  PRIMARY KEY (orderid, seq)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE employee (
  employeeid   VARCHAR(20) NOT NULL,
  employeename VARCHAR(50) NULL,
  gender       VARCHAR(10) NULL,
  PRIMARY KEY (employeeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE demo_customer (
  customerid   VARCHAR(20)  NOT NULL,
  customername VARCHAR(100) NULL,
  tenantsid    BIGINT       NOT NULL DEFAULT 0,
  PRIMARY KEY (customerid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE demo_employee (
  employeeid   VARCHAR(20) NOT NULL,
  employeename VARCHAR(50) NULL,
  id           VARCHAR(20) NULL,
  name         VARCHAR(50) NULL,
  tenantsid    BIGINT      NOT NULL DEFAULT 0,
  PRIMARY KEY (employeeid),
  KEY idx_demo_employee_id (id),
  KEY idx_demo_employee_name (employeename)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE demo_order (
  orderid      VARCHAR(40) NOT NULL,
  orderdate    DATETIME    NULL,
  customerid   VARCHAR(20) NULL,
  employeeid   VARCHAR(20) NULL,
  employeename VARCHAR(50) NULL,
  status       VARCHAR(10) NULL,
  totalcount   INT         NULL,
  cust_field   LONGTEXT    NULL,
  version      INT         NOT NULL DEFAULT 1,
  tenantsid    BIGINT      NOT NULL DEFAULT 28205582758464,
  PRIMARY KEY (orderid),
  KEY idx_demo_order_customerid (customerid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE demo_orderdetail (
  orderid    VARCHAR(40)   NOT NULL,
  seq        INT           NOT NULL,
  price      DECIMAL(12,2) NULL,
  tenantsid  BIGINT        NOT NULL DEFAULT 0,
  PRIMARY KEY (orderid, seq),
  CONSTRAINT fk_demo_orderdetail_order FOREIGN KEY (orderid)
    REFERENCES demo_order (orderid) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE demo_testMultipleDetails (
  orderid    VARCHAR(40)  NOT NULL,
  seq        INT          NOT NULL,
  memo       VARCHAR(200) NULL,
  tenantsid  BIGINT       NOT NULL DEFAULT 0,
  PRIMARY KEY (orderid, seq),
  CONSTRAINT fk_demo_testmd_order FOREIGN KEY (orderid)
    REFERENCES demo_order (orderid) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE demo_product (
  productid   VARCHAR(20)  NOT NULL,
  productname VARCHAR(100) NULL,
  tenantsid   BIGINT       NOT NULL DEFAULT 0,
  PRIMARY KEY (productid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE demo_mgmt_fields (
  id               INT          NOT NULL AUTO_INCREMENT,
  memo             VARCHAR(255) NULL,
  data_create_by   VARCHAR(64)  NULL,
  data_create_time DATETIME     NULL,
  data_modify_by   VARCHAR(64)  NULL,
  data_modify_time DATETIME     NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dw_schedule_record (
  execute_id        VARCHAR(40)  NOT NULL,
  schedule_id       VARCHAR(64)  NULL,
  job_name          VARCHAR(100) NULL,
  tenantsid         BIGINT       NULL,
  start_time        DATETIME     NULL,
  next_execute_time DATETIME     NULL,
  PRIMARY KEY (execute_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE demo_user (
  id              VARCHAR(40)  NOT NULL,
  name            VARCHAR(100) NULL,
  password        VARCHAR(100) NULL,
  lastLoginTime   DATETIME     NULL,
  retailerCountry VARCHAR(50)  NULL,
  version         INT          NOT NULL DEFAULT 1,
  tenantsid       BIGINT       NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE demo_calldetails (
  id        VARCHAR(40)  NOT NULL,
  seq       INT          NOT NULL,
  content   VARCHAR(200) NULL,
  tenantsid BIGINT       NOT NULL DEFAULT 0,
  PRIMARY KEY (id, seq),
  CONSTRAINT fk_demo_calldetails_user FOREIGN KEY (id)
    REFERENCES demo_user (id) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE demo_subdetails (
  id        VARCHAR(40)  NOT NULL,
  seq       INT          NOT NULL,
  subseq    INT          NOT NULL,
  content   VARCHAR(200) NULL,
  tenantsid BIGINT       NOT NULL DEFAULT 0,
  PRIMARY KEY (id, seq, subseq),
  CONSTRAINT fk_demo_subdetails_call FOREIGN KEY (id, seq)
    REFERENCES demo_calldetails (id, seq) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dw_menu (
  id        INT         NOT NULL,
  type      VARCHAR(20) NULL,
  parent_id INT         NULL,
  sequence  INT         NOT NULL DEFAULT 0,
  tenantsid BIGINT      NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_dw_menu_parent (parent_id),
  CONSTRAINT fk_dw_menu_parent FOREIGN KEY (parent_id) REFERENCES dw_menu (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE test_ai_a (
  aid       BIGINT       NOT NULL AUTO_INCREMENT,
  name      VARCHAR(100) NULL,
  tenantsid BIGINT       NOT NULL DEFAULT 0,
  PRIMARY KEY (aid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE test_ai_b (
  bid       BIGINT       NOT NULL AUTO_INCREMENT,
  aid       BIGINT       NULL,
  name      VARCHAR(100) NULL,
  tenantsid BIGINT       NOT NULL DEFAULT 0,
  PRIMARY KEY (bid),
  CONSTRAINT fk_test_ai_b_a FOREIGN KEY (aid) REFERENCES test_ai_a (aid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE test_ai_c (
  cid       BIGINT       NOT NULL AUTO_INCREMENT,
  bid       BIGINT       NULL,
  aid       BIGINT       NULL,
  name      VARCHAR(100) NULL,
  tenantsid BIGINT       NOT NULL DEFAULT 0,
  PRIMARY KEY (cid),
  CONSTRAINT fk_test_ai_c_b FOREIGN KEY (bid) REFERENCES test_ai_b (bid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE work_order (
  orderid     INT    NOT NULL,
  orderTypeId INT    NOT NULL,
  tenantsid   BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (orderid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE work_order_remark (
  id      INT          NOT NULL AUTO_INCREMENT,
  orderid INT          NOT NULL,
  remark  VARCHAR(200) NULL,
  PRIMARY KEY (id),
  KEY idx_wor_orderid (orderid),
  CONSTRAINT fk_work_order_remark FOREIGN KEY (orderid) REFERENCES work_order (orderid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dappratice1_org (
  tenantsid     BIGINT       NOT NULL,
  org_id        VARCHAR(20)  NOT NULL,
  org_name      VARCHAR(100) NULL,
  data_disabled TINYINT(1)   NOT NULL DEFAULT 0,
  PRIMARY KEY (tenantsid, org_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dappratice1_order (
  tenantsid     BIGINT      NOT NULL,
  order_id      VARCHAR(64) NOT NULL,
  order_date    DATE        NULL,
  salesman_id   VARCHAR(20) NULL,
  org_id        VARCHAR(20) NULL,
  amount        DOUBLE      NULL,
  version       INT         NOT NULL DEFAULT 1,
  data_disabled TINYINT(1)  NOT NULL DEFAULT 0,
  PRIMARY KEY (tenantsid, order_id),
  KEY idx_d1o_salesman (salesman_id),
  KEY idx_d1o_order_id (order_id),
  CONSTRAINT fk_d1o_org FOREIGN KEY (tenantsid, org_id)
    REFERENCES dappratice1_org (tenantsid, org_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dappratice1_order_detail (
  tenantsid     BIGINT        NOT NULL,
  order_id      VARCHAR(64)   NOT NULL,
  seq           INT           NOT NULL,
  quantity      INT           NULL,
  price         DECIMAL(12,2) NULL,
  amount        DECIMAL(12,2) NULL,
  data_disabled TINYINT(1)    NOT NULL DEFAULT 0,
  PRIMARY KEY (tenantsid, order_id, seq),
  CONSTRAINT fk_d1od_order FOREIGN KEY (tenantsid, order_id)
    REFERENCES dappratice1_order (tenantsid, order_id) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dappratice1_order_v2 (
  id            BIGINT      NOT NULL AUTO_INCREMENT,
  tenantsid     BIGINT      NOT NULL DEFAULT 0,
  order_id      VARCHAR(64) NULL,
  order_date    DATETIME    NULL,
  salesman_id   VARCHAR(20) NULL DEFAULT 'none',
  org_id        VARCHAR(20) NULL DEFAULT 'none',
  amount        DOUBLE      NULL,
  version       INT         NOT NULL DEFAULT 1,
  data_disabled TINYINT(1)  NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_d1ov2_salesman (salesman_id),
  KEY idx_d1ov2_order_id (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dappratice1_order_detail_v2 (
  id            BIGINT        NOT NULL AUTO_INCREMENT,
  parent_id     BIGINT        NULL,
  tenantsid     BIGINT        NOT NULL DEFAULT 0,
  order_id      VARCHAR(64)   NULL,
  quantity      INT           NULL,
  price         DECIMAL(12,2) NULL,
  amount        DECIMAL(12,2) NULL,
  data_disabled TINYINT(1)    NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  CONSTRAINT fk_d1odv2_parent FOREIGN KEY (parent_id)
    REFERENCES dappratice1_order_v2 (id) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE product_part (
  tenantsid        BIGINT      NOT NULL,
  product_file_id  VARCHAR(40) NOT NULL,
  expiry_date      DATETIME    NULL,
  data_create_by   VARCHAR(64) NULL,
  data_create_time DATETIME    NULL,
  data_modify_by   VARCHAR(64) NULL,
  data_modify_time DATETIME    NULL,
  PRIMARY KEY (tenantsid, product_file_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
