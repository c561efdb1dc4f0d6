-- Source of src/main/assets/VOCBABY.db, the built-in templates that app.image.TemplateDatabase
-- copies into its own database on first open (INSERT ... SELECT by column name).
-- Rebuild:  rm -f src/main/assets/VOCBABY.db && sqlite3 src/main/assets/VOCBABY.db < src/main/sql/VOCBABY.sql
--
-- TEMPLATES: THUMB_URI = res/raw thumbnail name; RES_ADDRESS = decimal ARGB (COLOR) or res/drawable
-- name (TEXTURE, BG_IMAGE); WIDHT/HEIGHT = design canvas; TEXTURE_PROGRESS = tile size (px);
-- IS_SQUARE 1 = square canvas; BLUR_PROGRESS 0 = no blur. Lists are read ORDER BY TEMPLATE_ID DESC;
-- the editor drops the first DEFAULT row (highest id) from its list: it is the blank canvas's
-- template, so it has no components.
-- COMPONENT_INFO: SHAPE rows are the photo slots (RES_ID = res/drawable mask), STICKER rows
-- stickers (RES_ID = res/drawable name), positions in design units.
-- TEXT_INFO: text stickers, FONT_NAME "default" = the first font.

CREATE TABLE TEMPLATES(TEMPLATE_ID INTEGER PRIMARY KEY,THUMB_URI TEXT,FRAME_URI TEXT,TYPE TEXT,RES_ADDRESS TEXT,BG_TYPE TEXT,WIDHT TEXT,HEIGHT TEXT,TEXTURE_PROGRESS TEXT,IS_SQUARE TEXT, BLUR_PROGRESS TEXT);
CREATE TABLE TEXT_INFO(TEXT_ID INTEGER PRIMARY KEY,TEMPLATE_ID TEXT,TEXT TEXT,FONT_NAME TEXT,TEXT_COLOR TEXT,TEXT_ALPHA TEXT,SHADOW_COLOR TEXT,SHADOW_PROG TEXT,BG_DRAWABLE TEXT,BG_COLOR TEXT,BG_ALPHA TEXT,POS_X TEXT,POS_Y TEXT,WIDHT TEXT,HEIGHT TEXT,ROTATION TEXT,TYPE TEXT,ORDER_ TEXT,IS_UNLOCKED TEXT);
CREATE TABLE COMPONENT_INFO(COMP_ID INTEGER PRIMARY KEY,TEMPLATE_ID TEXT,POS_X TEXT,POS_Y TEXT,WIDHT TEXT,HEIGHT TEXT,ROTATION TEXT,Y_ROTATION TEXT,RES_ID TEXT,TYPE TEXT,ORDER_ TEXT,STC_COLOR TEXT,STC_OPACITY TEXT,IS_UNLOCKED TEXT,LEFT_MARGIN TEXT,TOP_MARGIN TEXT);

-- (TEMPLATE_ID, THUMB_URI, FRAME_URI, TYPE, RES_ADDRESS, BG_TYPE, WIDHT, HEIGHT, TEXTURE_PROGRESS, IS_SQUARE, BLUR_PROGRESS)
INSERT INTO TEMPLATES VALUES (1, 'tpl_default1', '', 'DEFAULT', '-4464901', 'COLOR',    '600', '600', '30', '1', '0');
INSERT INTO TEMPLATES VALUES (2, 'tpl_default2', '', 'DEFAULT', '-1',       'COLOR',    '600', '600', '30', '1', '0');
INSERT INTO TEMPLATES VALUES (3, 'tpl_first1',   '', 'FIRST',   '-476208',  'COLOR',    '600', '600', '30', '1', '0');
INSERT INTO TEMPLATES VALUES (4, 'tpl_first2',   '', 'FIRST',   't_3',      'TEXTURE',  '600', '600', '60', '1', '0');
INSERT INTO TEMPLATES VALUES (5, 'tpl_first3',   '', 'FIRST',   'b5',       'BG_IMAGE', '600', '600', '30', '1', '0');

-- (COMP_ID, TEMPLATE_ID, POS_X, POS_Y, WIDHT, HEIGHT, ROTATION, Y_ROTATION, RES_ID, TYPE, ORDER_, STC_COLOR, STC_OPACITY, IS_UNLOCKED, LEFT_MARGIN, TOP_MARGIN)
INSERT INTO COMPONENT_INFO VALUES (1, '1', '100', '100', '400', '400', '0', '0', 'mask_square', 'SHAPE',   '0', '0', '100', '1', '0', '0');
INSERT INTO COMPONENT_INFO VALUES (3, '3', '100', '100', '400', '400', '0', '0', 'mask_circle', 'SHAPE',   '0', '0', '100', '1', '0', '0');
INSERT INTO COMPONENT_INFO VALUES (4, '4', '60',  '60',  '360', '360', '0', '0', 'mask_heart',  'SHAPE',   '0', '0', '100', '1', '0', '0');
INSERT INTO COMPONENT_INFO VALUES (5, '4', '420', '420', '150', '150', '0', '0', 'k_1',         'STICKER', '1', '0', '100', '1', '0', '0');
INSERT INTO COMPONENT_INFO VALUES (6, '5', '40',  '80',  '250', '250', '0', '0', 'mask_circle', 'SHAPE',   '0', '0', '100', '1', '0', '0');
INSERT INTO COMPONENT_INFO VALUES (7, '5', '310', '80',  '250', '250', '0', '0', 'mask_circle', 'SHAPE',   '0', '0', '100', '1', '0', '0');

-- (TEXT_ID, TEMPLATE_ID, TEXT, FONT_NAME, TEXT_COLOR, TEXT_ALPHA, SHADOW_COLOR, SHADOW_PROG, BG_DRAWABLE, BG_COLOR, BG_ALPHA, POS_X, POS_Y, WIDHT, HEIGHT, ROTATION, TYPE, ORDER_, IS_UNLOCKED)
INSERT INTO TEXT_INFO VALUES (1, '5', 'Baby''s first days', 'default', '-1499549', '100', '0', '0', '0', '0', '0', '100', '400', '400', '100', '0', 'TEXT', '1', '1');
