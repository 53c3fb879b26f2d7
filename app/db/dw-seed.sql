-- Seed rows of the dw database (shared/notes/schema.md, Appendix B). Tenant sid of the test user: 28205582758464
INSERT INTO ordermaster (orderid, tenantsid) VALUES ('om001', 28205582758464);
INSERT INTO orderdetail (orderid, seq, tenantsid) VALUES ('om001', 1, 28205582758464), ('om001', 2, 28205582758464);

INSERT INTO employee (employeeid, employeename, gender) VALUES
 ('1', 'John', 'M'), ('2', 'Mary', 'F'), ('3', 'Tom', 'M');

INSERT INTO demo_customer (customerid, customername, tenantsid) VALUES
 ('c01', 'Customer 01', 28205582758464), ('c02', 'Customer 02', 28205582758464), ('c03', 'Customer 03', 28205582758464);

INSERT INTO demo_employee (employeeid, employeename, id, name, tenantsid) VALUES
 ('e01', 'Alice', 'e01', 'Alice', 28205582758464), ('e02', 'Bob', 'e02', 'Bob', 28205582758464);

INSERT INTO demo_order (orderid, orderdate, customerid, employeeid, employeename, status, totalcount, version, tenantsid) VALUES
 ('test001', '2018-01-10 10:00:00', 'c01', 'e01', 'Alice', 'N', 120, 1, 28205582758464),
 ('test002', '2018-01-20 10:00:00', 'c03', 'e02', 'Bob',   'N',  80, 1, 28205582758464),
 ('test003', '2018-02-15 10:00:00', 'c03', 'e01', 'Alice', 'N', 150, 1, 28205582758464),
 ('test004', '2018-03-05 10:00:00', 'c02', 'e02', 'Bob',   'N',  60, 1, 28205582758464),
 ('test005', '2018-02-10 10:00:00', 'c02', 'e01', 'Alice', 'N', 100, 1, 28205582758464),
 ('test006', '2018-04-01 10:00:00', 'c01', 'e02', 'Bob',   'N',  30, 1, 28205582758464),
 ('test007', '2018-05-01 10:00:00', 'c03', 'e01', 'Alice', 'N', 200, 1, 28205582758464),
 ('1',       '2018-06-01 10:00:00', 'c01', 'e02', 'Bob',   'N',  10, 1, 28205582758464);

INSERT INTO demo_orderdetail (orderid, seq, price, tenantsid) VALUES
 ('test001', 1, 10.00, 28205582758464), ('test001', 2, 20.00, 28205582758464),
 ('test003', 1, 15.00, 28205582758464), ('test004', 1, 5.00, 28205582758464);

INSERT INTO demo_product (productid, productname, tenantsid) VALUES
 ('p01', 'Keyboard', 28205582758464), ('p02', 'Mouse', 28205582758464), ('p03', 'abc', 28205582758464);

INSERT INTO demo_mgmt_fields (id, memo) VALUES (1, 'memo 1'), (2, 'memo 2'), (3, 'memo 3');

INSERT INTO demo_user (id, name, password, lastLoginTime, retailerCountry, version, tenantsid) VALUES
 ('20180608001', 'User One',   '123456', '2018-06-08 09:00:00', 'TW', 1, 28205582758464),
 ('u002',        'User Two',   'pwd002', '2018-06-09 09:00:00', 'CN', 1, 28205582758464),
 ('u003',        'User Three', 'pwd003', NULL,                  'US', 1, 28205582758464);
INSERT INTO demo_calldetails (id, seq, content, tenantsid) VALUES
 ('20180608001', 1, 'call 1', 28205582758464), ('20180608001', 2, 'call 2', 28205582758464);
INSERT INTO demo_subdetails (id, seq, subseq, content, tenantsid) VALUES
 ('20180608001', 1, 1, 'sub 1-1', 28205582758464), ('20180608001', 1, 2, 'sub 1-2', 28205582758464);

INSERT INTO dw_menu (id, type, parent_id, sequence, tenantsid) VALUES
 (1,   'menu', NULL, 2, 28205582758464),
 (2,   'menu', NULL, 1, 28205582758464),
 (11,  'item', 1,    2, 28205582758464),
 (12,  'item', 1,    1, 28205582758464),
 (111, 'func', 11,   1, 28205582758464);

INSERT INTO work_order (orderid, orderTypeId, tenantsid) VALUES (4, 2, 28205582758464), (5, 3, 28205582758464), (12, 5, 28205582758464);
INSERT INTO work_order_remark (orderid, remark) VALUES (4, 'remark 4'), (5, 'remark 5'), (12, 'remark 12');

INSERT INTO dappratice1_org (tenantsid, org_id, org_name) VALUES
 (28205582758464, 'o000', 'Org 000'), (28205582758464, 'o001', 'Org 001'), (28205582758464, 'o002', 'Org 002'),
 (28205582758464, '123', 'Org 123'), (28205582758464, '456', 'Org 456');

INSERT INTO dappratice1_order (tenantsid, order_id, order_date, salesman_id, org_id, amount, version) VALUES
 (28205582758464, '1608779663473',                        '2020-12-24', 's001', '123',  25, 1),
 (28205582758464, '1608779663481',                        '2020-12-24', 's001', 'o001', 35, 1),
 (28205582758464, 'fac1051b-1498-4718-9f67-6417be11e8a0', '2021-01-05', 's002', 'o001', 20, 1),
 (28205582758464, '456',                                  '2021-01-06', 's003', 'o002', 50, 1),
 (28205582758464, '1609926000000',                        '2021-01-07', 's004', 'o000', 15, 1);
INSERT INTO dappratice1_order_detail (tenantsid, order_id, seq, quantity, price, amount) VALUES
 (28205582758464, '1608779663481', 1, 10, 1.00, 10.00),
 (28205582758464, '1608779663481', 2,  2, 5.00, 10.00),
 (28205582758464, '456',           1,  1, 3.00,  3.00);

INSERT INTO dappratice1_order_v2 (id, tenantsid, order_id, order_date, salesman_id, org_id, amount, version) VALUES
 (1, 28205582758464, 'b01ea092-29be-43f5-8dc7-6fd3f6e7f64d', '2021-01-01 09:00:00', 's001', 'o001', 10, 1),
 (2, 28205582758464, 'c8fa666a-fedf-4d25-82e4-b63eb4818eb3', '2021-01-02 09:00:00', 's002', 'o002', 20, 2),
 (3, 28205582758464, '5f0c2a57-3d1e-4a7b-9a51-0d7f3c1b9e09', '2021-01-03 09:00:00', 's009', 'o009',  9, 1);

INSERT INTO product_part (tenantsid, product_file_id, expiry_date) VALUES (28682266, '100', '2030-12-31 00:00:00');
