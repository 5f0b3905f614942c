CREATE TABLE affirmations (id INTEGER PRIMARY KEY, content TEXT, pack_name TEXT, purchase_id TEXT, counter INTEGER DEFAULT 0, is_favorite INTEGER DEFAULT 0);
CREATE TABLE packs (id INTEGER PRIMARY KEY, name TEXT, tag_line TEXT, is_unlocked INTEGER DEFAULT 0, is_on INTEGER DEFAULT 0, purchase_id TEXT, icon TEXT, color TEXT);
