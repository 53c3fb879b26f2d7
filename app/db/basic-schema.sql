-- Schema of the basic database (DB2): data source of basic-dao and IBasicDao (shared/notes/schema.md, Appendix A)
DROP TABLE IF EXISTS orderdetail;
DROP TABLE IF EXISTS ordermaster;
DROP TABLE IF EXISTS employee;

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
