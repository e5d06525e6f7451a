CREATE TABLE IF NOT EXISTS event_master (
    date TEXT,
    day TEXT,
    time TEXT,
    duration TEXT,
    event TEXT,
    location TEXT,
    location_id TEXT,
    description TEXT,
    image TEXT,
    eventemail TEXT,
    eventmobile TEXT,
    eventid TEXT,
    event_button_array TEXT
);
CREATE TABLE IF NOT EXISTS notice (
    notice_id TEXT,
    notice_message TEXT,
    notice_date TEXT,
    pw_type TEXT,
    pw_value TEXT
);
CREATE TABLE IF NOT EXISTS affiliated_clubs (
    id TEXT,
    name TEXT,
    image_url TEXT,
    address TEXT,
    ws_link TEXT,
    phone TEXT,
    email TEXT
);
CREATE TABLE IF NOT EXISTS about (
    sl_no INTEGER,
    buttontext TEXT,
    information TEXT,
    type TEXT
);
CREATE TABLE IF NOT EXISTS facilities (
    id TEXT,
    order_ TEXT,
    facility_name TEXT,
    image TEXT,
    website TEXT,
    contactno TEXT,
    description TEXT,
    contactname TEXT,
    facility_time TEXT,
    email TEXT,
    phone TEXT
);
CREATE TABLE IF NOT EXISTS leadership (
    id TEXT,
    category TEXT,
    name TEXT,
    description TEXT,
    image TEXT,
    EmailAddress1 TEXT,
    MobilePhone TEXT,
    date_time TEXT
);
CREATE TABLE IF NOT EXISTS notifications (
    notifications_id TEXT,
    notifications_message TEXT,
    notifications_date_time TEXT
);
CREATE TABLE IF NOT EXISTS category_key (
    category_key TEXT
);
CREATE TABLE IF NOT EXISTS offers (
    id TEXT,
    category TEXT,
    name TEXT,
    description TEXT,
    logo TEXT,
    date_time TEXT,
    location TEXT,
    phone TEXT,
    phoneText TEXT,
    priority TEXT
);
CREATE TABLE IF NOT EXISTS gallery (
    album_name TEXT,
    album_id TEXT,
    image_link TEXT,
    image_id TEXT,
    gallery_year TEXT
);
CREATE TABLE IF NOT EXISTS event_location (
    locid TEXT,
    location TEXT
);
CREATE TABLE IF NOT EXISTS directory (
    id TEXT,
    extra_1 TEXT,
    memberid TEXT UNIQUE,
    extra_3 TEXT,
    extra_4 TEXT,
    extra_5 TEXT,
    firstname TEXT,
    lastname TEXT,
    emailaddress TEXT,
    homephone TEXT,
    workphone TEXT,
    mobilephone TEXT,
    birthdate TEXT,
    bloodgroup TEXT,
    spousesname TEXT,
    spousepartneremail TEXT,
    spousesmobilephone TEXT,
    spousesbirthdate TEXT,
    businessaddress TEXT,
    businesscity TEXT,
    extra_20 TEXT,
    homeaddress TEXT,
    homecity TEXT,
    homestate TEXT,
    extra_24 TEXT,
    forumname TEXT,
    industryname TEXT,
    companyname TEXT,
    companywebsite TEXT,
    designation TEXT,
    anniversary TEXT,
    children TEXT,
    memberimage TEXT,
    memberspouseimage TEXT,
    extra_34 TEXT,
    filter1 TEXT,
    filter2 TEXT,
    extra_37 TEXT,
    extra_38 TEXT,
    extra_39 TEXT,
    extra_40 TEXT,
    extra_41 TEXT,
    b_cat TEXT,
    b_subcat TEXT,
    franchise TEXT,
    type_of_member TEXT,
    repersented_by TEXT,
    year_of_estb TEXT,
    company_strength TEXT,
    description TEXT
);
