CREATE TABLE IF NOT EXISTS users (id INT PRIMARY KEY, name VARCHAR(50), password VARCHAR(50), role INT);
CREATE TABLE IF NOT EXISTS caisse (id INT AUTO_INCREMENT PRIMARY KEY, token VARCHAR(50), fond DOUBLE, fond_close DOUBLE, ouverte BOOLEAN,
    date_open TIMESTAMP, date_close TIMESTAMP, user_open INT, user_close INT);
CREATE TABLE IF NOT EXISTS caisse_z (id INT AUTO_INCREMENT PRIMARY KEY, caisse INT, type VARCHAR(1), date_open TIMESTAMP, date_close TIMESTAMP,
    user_open INT, user_close INT, ht DOUBLE, tax DOUBLE, ttc DOUBLE);
CREATE TABLE IF NOT EXISTS caisse_z_taxes (z INT, tax_id INT, ht DOUBLE, tax DOUBLE, total DOUBLE);
CREATE TABLE IF NOT EXISTS cloture (id INT AUTO_INCREMENT PRIMARY KEY, type VARCHAR(1), date_start TIMESTAMP, date_end TIMESTAMP, total DOUBLE);
CREATE TABLE IF NOT EXISTS orders (id INT AUTO_INCREMENT PRIMARY KEY, date_order TIMESTAMP, user_id INT, status VARCHAR(10), total DOUBLE,
    discount_type VARCHAR(20), discount DOUBLE DEFAULT 0);
CREATE TABLE IF NOT EXISTS order_lines (id INT AUTO_INCREMENT PRIMARY KEY, order_id INT, product_id INT, tax_id INT,
    ht DOUBLE, tax DOUBLE, total DOUBLE, discount DOUBLE DEFAULT 0);
CREATE TABLE IF NOT EXISTS payments (id INT AUTO_INCREMENT PRIMARY KEY, order_id INT, type VARCHAR(20), amount DOUBLE);
CREATE TABLE IF NOT EXISTS taxes (id INT PRIMARY KEY, name VARCHAR(50), rate DOUBLE);
CREATE TABLE IF NOT EXISTS printers (id INT PRIMARY KEY, name VARCHAR(50), name_printer VARCHAR(50), ip VARCHAR(50), width INT);
CREATE TABLE IF NOT EXISTS photos_borne (id INT AUTO_INCREMENT PRIMARY KEY, path VARCHAR(255));
CREATE TABLE IF NOT EXISTS marque_nf (id INT PRIMARY KEY, mark VARCHAR(255));
MERGE INTO users KEY(id) VALUES (1, 'manager', '1234', 1), (2, 'caissier', '0000', 2);
MERGE INTO printers KEY(id) VALUES (1, 'Caisse principale', 'TM-T20', '127.0.0.1', 48);
MERGE INTO taxes KEY(id) VALUES (1, 'TVA 10%', 10), (2, 'TVA 20%', 20);
MERGE INTO marque_nf KEY(id) VALUES (1, 'Certifie NF 525');
