-- Seed rows of the basic database (shared/notes/schema.md, Appendix B)
INSERT INTO employee (employeeid, employeename, gender) VALUES
 ('1', 'John', 'M'), ('2', 'Mary', 'F'), ('3', 'Tom', 'M');
