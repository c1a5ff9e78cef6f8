/*
 * Builds one fixed set of sample data in memory and keeps it inside a single enum constant: a user
 * profile, five feed posts with likes and comments, five catalogue entries, seven questionnaire
 * templates and a long run of income records. All of it is created in the enum constructor, which
 * the JVM runs once, when the enum class is first initialized. Several collections hold the same
 * object at more than one position, so a field changed through one position shows at every
 * position that refers to that object. Only the profile is reachable from outside, through its
 * getter; the other collections stay in private fields.
 */
package com.norleto.kdietitian.tnecesoc.util;

import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.bean.Moment.Like;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Question;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Template;
import com.norleto.kdietitian.ralnolia.bean.wallet.Income;
import com.norleto.kdietitian.ralnolia.bean.wallet.Income.From;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.norleto.kdietitian.ralnolia.bean.diagnosis.Question.Type.image;
import static com.norleto.kdietitian.ralnolia.bean.diagnosis.Question.Type.text;

/**
 * 测试用假数据
 */
public enum TestConstants {
    /**
     * The only constant, so the enum holds exactly one set of sample data per class loader.
     * Callers reach it as TestConstants.INSTANCE. The JVM runs the constructor below as part of
     * class initialization, and it lets only one thread do that, so no caller can see a half-built
     * instance. If anything in the constructor throws, initialization fails with an
     * ExceptionInInitializerError, and later uses of the class in the same class loader fail with
     * NoClassDefFoundError rather than getting a new attempt.
     */
    INSTANCE;
    /**
     * The one profile object that getProfile hands out. It is filled in once by the constructor
     * and is never replaced afterwards, so every caller receives the same reference, and a change
     * made through one caller is seen by all later callers.
     */
    private Profile profile;
    /**
     * Holds five posts in the order moment1 to moment5, added by Collections.addAll near the end
     * of the post setup. The list itself is a resizable ArrayList, but most of the lists nested
     * inside its posts are fixed-size or immutable. Nothing outside this enum can reach this
     * field, because it has no accessor.
     */
    private List<Moment> templateMoments;
    /**
     * Five slots that all point at one Commodity object, built with Arrays.asList. The list has a
     * fixed size: set works, while add and remove throw UnsupportedOperationException. Because
     * every slot is the same object, editing the name or price through one slot changes what all
     * five slots show.
     */
    private List<Commodity> templateCommodities;
    /**
     * Seven questionnaire templates, in the order they appear in the Arrays.asList call. Only the
     * first two get question lists, and in each of those the question indices run 0, 1, 2 and so
     * on, matching each question's position in its list. The other five set only an alias. Like
     * the other Arrays.asList fields, this list has a fixed size.
     */
    private List<Template> templateTemplates;
    /**
     * Income records listed from the largest timestamp to the smallest, grouped in blocks of six.
     * Each entry sets only a sender nickname, a millisecond timestamp and a description; the
     * description text is the same in every entry. The list comes from Arrays.asList, so it has a
     * fixed size, and each element is a separate Income object.
     */
    private List<Income> templateRelations;

    /**
     * Fills every field in one pass, in dependency order. The shared like and comment lists are
     * built first, because the posts below take them; the posts come next, then the catalogue
     * entries, the templates and the income records. Java does not let a local variable be used
     * before it is declared, so moving a post above the list it uses would not compile. The method
     * takes no arguments and reads no outside state except the system clock used for the birthday.
     */
    TestConstants() {
        // A fresh Profile, set up with one setter call per statement. Its fields are filled before
        // any caller can reach it, because class initialization finishes before
        // TestConstants.INSTANCE can be used.
        profile = new Profile();
        // The username "我" also appears as the username of the sixth like built below. So one like
        // in the shared likes list carries the same username as this profile, while the other five
        // carry a different username.
        profile.setUsername("我");
        // The nickname is a plain ASCII string, unlike the Chinese strings used for the other
        // display text in this enum.
        profile.setNickname("TestUser");
        // The avatar reference set here is the same string later repeated as every image entry of
        // moment3, moment4 and moment5. So the profile picture and every post image in this data
        // point at the same resource.
        profile.setAvatarUrl("https://avatars.example/avatar.png");
        // The bio is a fixed Chinese sentence. It is set once and never read back within this
        // enum; it only travels out with the profile through getProfile.
        profile.setBio("这人很懒，什么都没留下");
        // The birthday is the wall-clock time in milliseconds at the moment the enum class is
        // initialized. It therefore differs on every run and always equals roughly "now", so a
        // test that compares it against a fixed value or works out an age from it will see a value
        // near zero that changes between runs.
        profile.setBirthday(System.currentTimeMillis());
        // User.Gender.male is taken straight from the enum declared on User, so only constants
        // that User defines can go here.
        profile.setGender(User.Gender.male);
        // The role normal is the same role given to the like below. Nothing in this enum assigns
        // any other role, so every role-bearing object built here has User.Role.normal.
        profile.setRole(User.Role.normal);

        // One Like object that is placed five times in the likes list below. Its fields are set in
        // three separate statements before that list is built, so all five positions see the
        // finished values.
        Like like = new Like();
        // The nickname of the reused like. Since the same object fills five positions, all five
        // show this same nickname.
        like.setNickname("某用户");
        // Its role matches the profile's role, User.Role.normal.
        like.setRole(User.Role.normal);
        // Its username differs from the profile's "我". So the first five list entries never match
        // the profile, and only the sixth entry does.
        like.setUsername("某用户名");
        // Produces a resizable list of six entries. Positions 0 to 4 are the same reused like;
        // position 5 is a separate Like whose setUsername returns the like itself, so it can be
        // written inline, and only its username is set. Copying into new ArrayList gives a list
        // that accepts add and remove, whereas Arrays.asList alone would be fixed-size. The same
        // list object is then passed to both moment1 and moment3; if Moment keeps that reference,
        // adding or removing a like through one post would change the likes seen through the
        // other.
        List<Like> likes = new ArrayList<>(Arrays.asList(like, like, like, like, like, new Like().setUsername("我")));

        // One Comment that is repeated three times in the comments list below. Only its nickname
        // and text are set here; any other fields keep Comment's defaults.
        Moment.Comment comment = new Moment.Comment();
        // Uses the same nickname as the reused like and as every post, so the posts, their likes
        // and their comments all show one display name.
        comment.setNickname("某用户");
        // A very long single-paragraph text built from four literals joined with +. All the parts
        // are constants, so the joined string is a compile-time constant, and nothing is
        // concatenated at run time. It opens with the same short phrase as moment1's text and then
        // runs on with one repeated character. The phrase in it says that it tests long text.
        comment.setText("减肥从早餐开始，测试长文本从现在开开开开开开开开开开开开开开开开开开开开开开开开开开开开开" +
                "开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开" +
                "开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开" +
                "开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开始");
        // Collections.nCopies returns an immutable list of size 3 in which every element is the
        // same comment object. add, remove and set on it throw UnsupportedOperationException. The
        // list is passed to moment2 and moment3, so those posts each report three comments with
        // identical text.
        List<Moment.Comment> comments = Collections.nCopies(3, comment);

        // Starts empty and resizable. The posts are only added at the end, with
        // Collections.addAll, after all five are built, so nothing half-built ever sits in the
        // list.
        templateMoments = new ArrayList<>();
        // The first post: short text, no images, and the shared likes list, with no comments set.
        Moment moment1 = new Moment();
        // Every post in this enum uses this nickname, so the posts cannot be told apart by author.
        moment1.setNickname("某用户");
        // This short text is also the opening phrase of the longer texts in moment2 to moment5 and
        // in the shared comment.
        moment1.setText("减肥从早餐开始");
        // Uses the deprecated java.util.Date constructor. Its year argument is added to 1900,
        // which is why the code passes 2017 - 1900, that is 117; its month argument counts from
        // zero, so 6 selects the seventh month. The hour and minute are read in the JVM's default
        // time zone, so the instant in milliseconds depends on the machine's zone setting. The day
        // argument is 20 here and 21 for every later post, so this post is exactly one day earlier
        // than the rest.
        moment1.setPublishTime(new Date(2017 - 1900, 6, 20, 12, 21));
        // An empty but resizable list, so code that reads the images sees size 0. Unlike the
        // nCopies lists given to moment3, moment4 and moment5, this list accepts add.
        moment1.setImages(new ArrayList<String>());
        // Gets the six-entry likes list, the same object moment3 receives. This post sets no
        // comments, so its comment list keeps whatever default Moment gives it.
        moment1.setLikes(likes);


        // The second post: long text, no images, and the three shared comments, but no likes.
        Moment moment2 = new Moment();
        // Uses the same shared nickname as the other posts.
        moment2.setNickname("某用户");
        // Another long text built from joined constant literals. It follows the same pattern as
        // the comment text above (the short opening phrase, then a run of one repeated character),
        // but the run lengths are set separately.
        moment2.setText("减肥从早餐开始，测试长文本从现在开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开" +
                "开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开" +
                "开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开" +
                "开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开开始");
        // Uses the same deprecated Date arguments as moment3, moment4 and moment5, so these four
        // posts carry equal timestamps. A stable sort by publish time, such as List.sort, keeps
        // them in their insertion order, moment2 to moment5.
        moment2.setPublishTime(new Date(2017 - 1900, 6, 21, 12, 21));
        // An empty resizable list again, so this long-text post has no images. Like moment1, it
        // reports zero images.
        moment2.setImages(new ArrayList<String>());
        // Gets the immutable three-comment list, the same object moment3 receives. Likes are not
        // set on this post, so they keep whatever default Moment gives them.
        moment2.setComments(comments);

        // The third post is the only one given both likes and comments, plus exactly one image.
        Moment moment3 = new Moment();
        // The same nickname as the other posts.
        moment3.setNickname("某用户");
        // moment3, moment4 and moment5 share this text and differ only in how many images they
        // hold: 1, 4 and 9.
        moment3.setText("减肥从早餐开始，测试图片显示预定");
        // The same timestamp as moment2, moment4 and moment5.
        moment3.setPublishTime(new Date(2017 - 1900, 6, 21, 12, 21));
        // nCopies(1, ...) gives an immutable list of size 1. Adding a second image to it would
        // throw UnsupportedOperationException.
        moment3.setImages(Collections.nCopies(1, "https://avatars.example/avatar.png"));
        // The same six-entry likes list object that moment1 holds.
        moment3.setLikes(likes);
        // The same immutable three-comment list object that moment2 holds.
        moment3.setComments(comments);

        // The fourth post holds four images and sets neither likes nor comments, so those keep
        // Moment's defaults.
        Moment moment4 = new Moment();
        // The same nickname as the other posts.
        moment4.setNickname("某用户");
        // The same text as moment3 and moment5.
        moment4.setText("减肥从早餐开始，测试图片显示预定");
        // The same timestamp as moment2, moment3 and moment5.
        moment4.setPublishTime(new Date(2017 - 1900, 6, 21, 12, 21));
        // An immutable list of size 4, all four entries the same image string. Any code that lays
        // the images out by count sees 4 here, against 1 for moment3 and 9 for moment5.
        moment4.setImages(Collections.nCopies(4, "https://avatars.example/avatar.png"));

        // The fifth post holds nine images, the most of any post, and again sets no likes or
        // comments.
        Moment moment5 = new Moment();
        // The same nickname as the other posts.
        moment5.setNickname("某用户");
        // The same text as moment3 and moment4.
        moment5.setText("减肥从早餐开始，测试图片显示预定");
        // The last of the four posts that share one timestamp.
        moment5.setPublishTime(new Date(2017 - 1900, 6, 21, 12, 21));
        // An immutable list of size 9, every entry the same string. With moment1 and moment2 at 0
        // images, the posts cover image counts 0, 1, 4 and 9.
        moment5.setImages(Collections.nCopies(9, "https://avatars.example/avatar.png"));

        // Appends the posts in argument order, so index 0 is moment1 and index 4 is moment5. The
        // target is the ArrayList created above, so this call succeeds; the same call on a
        // fixed-size list would throw UnsupportedOperationException.
        Collections.addAll(templateMoments, moment1, moment2, moment3, moment4, moment5);

        // One Commodity whose fields are all set here. The same object is then placed five times
        // in templateCommodities.
        Commodity commodity = new Commodity();
        // The name and the description below are the same string, so nothing in this data tells
        // the two fields apart.
        commodity.setName("法式奶油龙虾汤");
        // The description repeats the name exactly.
        commodity.setDescription("法式奶油龙虾汤");
        // A float literal. 68.0 is exactly representable as a float, so this price has no rounding
        // error, though sums of float prices in general can.
        commodity.setPrice(68.0f);
        // The same deprecated Date arguments as moment2 to moment5, so this entry's date is the
        // same instant as those posts, in the same default time zone.
        commodity.setDate(new Date(2017 - 1900, 6, 21, 12, 21));
        // Stock is zero. It is set separately from the availability flag below and not derived
        // from it.
        commodity.setStock(0);
        // Sales start at zero as well, so any total or ranking computed from these five entries
        // comes out as zero.
        commodity.setSales(0);
        // Collections.singletonList gives an immutable list holding exactly one image string. The
        // string is split across two literals joined with +, which still forms a single constant.
        commodity.setImageUrls(Collections.singletonList("http://ali.xinshipu" +
                ".cn/20100420/original/1271776756093.jpg"));
        // The availability flag is set to true on its own; nothing in this code ties it to the
        // zero stock set above.
        commodity.setAvailable(true);
        // Arrays.asList with the same reference five times gives a fixed-size list of five entries
        // that are all one object. Because of that, editing the price through index 0 also changes
        // what indices 1 to 4 show, and add or remove on the list throws
        // UnsupportedOperationException.
        templateCommodities = Arrays.asList(commodity, commodity, commodity, commodity, commodity);

        // Template and Question setters return their own object, so each template is built in one
        // expression. The first template has four questions with indices 0 to 3, types text, text,
        // text and image. The second, whose alias mentions testing scrolling, has eight questions
        // with indices 0 to 7, where indices 2 and 4 are image and the rest are text. In both,
        // each index equals the question's position in its list. The last five templates set only
        // an alias, so their questions keep Template's default. The text and image types come from
        // the static imports of Question.Type.
        templateTemplates = Arrays.asList(new Template().setAlias("偏瘦（塑身）").setQuestions(Arrays.asList(
                new Question().setType(text).setIndex(0).setTitle("身体出现了哪些问题？"),
                new Question().setType(text).setIndex(1).setTitle("这个情况持续了多久？"),
                new Question().setType(text).setIndex(2).setTitle("是否有在服用药品，服用了什么药品？服用量是多少？"),
                new Question().setType(image).setIndex(3).setTitle("请上传你的照片"))),
                new Template().setAlias("测试一下滚动嘛").setQuestions(Arrays.asList(
                        new Question().setType(text).setIndex(0).setTitle("身体出现了哪些问题？"),
                        new Question().setType(text).setIndex(1).setTitle("这个情况持续了多久？"),
                        new Question().setType(image).setIndex(2).setTitle("请上传你的照片"),
                        new Question().setType(text).setIndex(3).setTitle("是否有在服用药品，服用了什么药品？服用量是多少？"),
                        new Question().setType(image).setIndex(4).setTitle("请上传你的照片"),
                        new Question().setType(text).setIndex(5).setTitle("这个情况持续了多久？"),
                        new Question().setType(text).setIndex(6).setTitle("这个情况持续了多久？"),
                        new Question().setType(text).setIndex(7).setTitle("这个情况持续了多久？"))),
                new Template().setAlias("标准（保持/塑身）"),
                new Template().setAlias("微胖（减肥）"),
                new Template().setAlias("肥胖（减肥）"),
                new Template().setAlias("低血糖"),
                new Template().setAlias("血脂高"));

        // Each entry wraps a new From holding only a nickname; a small set of nicknames repeats
        // throughout. Timestamps are epoch milliseconds and go down through the list. Within a
        // block of six, each step is about 3,600,000 ms, one hour: 1500821655701 to 1500818055702
        // is 3,599,999. The first entries of adjacent blocks are usually about 86,400,000 ms, one
        // day, apart: 1500825255355 minus 1500738855703 is 86,399,652. One gap near the end is
        // about two days: 1495727655763 minus 1495554855772 is 172,799,991. No entry sets an
        // amount, so any amount field keeps Income's default.
        templateRelations = Arrays.asList(
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500825255355L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500821655701L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500818055702L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500814455702L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500810855702L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500807255702L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1500738855703L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500735255703L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1500731655703L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500728055703L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500724455703L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500720855704L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1500652455704L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500648855704L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1500645255705L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1500641655705L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500638055705L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500634455705L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1500566055705L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1500562455706L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500558855707L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1500555255707L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500551655707L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500548055707L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1500479655707L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1500476055708L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500472455708L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500468855708L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1500465255708L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1500461655708L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500393255709L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1500389655709L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500386055709L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500382455709L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1500378855710L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1500375255710L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500306855710L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500303255710L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1500299655710L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1500296055711L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500292455711L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500288855711L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1500220455711L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500216855711L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500213255711L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500209655712L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1500206055712L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500202455712L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500134055712L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500130455712L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500126855713L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500123255713L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500119655713L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1500116055713L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1500047655713L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500044055714L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1500040455714L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1500036855714L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1500033255714L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1500029655714L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499961255715L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499957655715L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499954055715L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499950455715L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499946855716L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499943255716L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499874855716L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499871255716L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499867655716L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499864055716L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499860455717L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499856855717L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499788455717L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499784855717L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499781255717L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499777655718L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499774055718L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499770455718L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499702055718L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499698455718L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499694855718L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499691255718L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499687655719L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499684055719L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499615655719L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499612055719L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499608455720L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499604855720L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499601255720L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499597655720L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499529255720L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499525655720L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499522055721L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499518455721L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499514855721L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499511255722L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499442855722L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499439255722L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499435655722L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499432055722L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499428455722L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499424855722L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499356455723L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499352855723L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499349255723L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499345655723L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499342055723L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499338455724L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499270055724L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499266455724L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499262855724L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499259255724L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499255655724L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499252055725L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499183655725L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499180055725L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499176455725L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499172855725L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499169255725L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1499165655726L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499097255726L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499093655726L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499090055726L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499086455726L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499082855727L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1499079255727L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499010855727L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1499007255727L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1499003655727L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1499000055727L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1498996455728L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498992855728L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498924455728L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1498920855728L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498917255728L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498913655728L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498910055728L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498906455728L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498838055729L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498834455729L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498830855729L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498827255729L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1498823655729L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498820055729L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498751655729L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498748055730L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498744455730L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498740855730L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498737255730L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498733655730L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498665255730L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1498661655732L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498658055733L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498654455733L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498650855735L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498647255735L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498578855736L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498575255736L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1498571655736L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498568055736L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498564455736L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498560855736L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1498492455737L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498488855737L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498485255737L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498481655737L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498478055738L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498474455738L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498406055738L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498402455738L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1498398855738L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498395255738L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498391655738L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1498388055739L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498319655739L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498316055739L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498312455739L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498308855739L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498305255739L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1498301655739L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498233255739L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498229655739L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498226055740L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498222455740L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498218855740L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1498215255740L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1498146855740L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498143255740L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498139655743L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498136055743L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1498132455743L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498128855744L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498060455744L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1498056855744L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498053255744L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1498049655744L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498046055744L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1498042455744L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497974055744L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497970455744L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497966855745L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497963255745L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497959655745L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497956055745L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497887655745L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497884055745L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497880455745L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497876855745L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497873255745L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497869655745L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497801255746L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497797655746L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497794055746L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497790455746L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497786855746L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497783255746L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497714855746L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497711255746L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497707655746L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497704055746L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497700455747L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497696855747L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497628455747L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497624855747L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497621255747L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497617655747L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497614055747L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497610455747L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497542055747L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497538455747L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497534855748L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497531255748L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497527655748L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497524055748L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497455655748L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497452055748L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497448455748L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497444855748L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497441255748L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497437655748L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497369255748L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497365655749L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497362055749L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497358455749L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497354855749L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497351255749L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497282855749L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497279255749L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497275655749L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497272055750L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497268455750L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497264855750L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497196455750L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497192855750L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497189255750L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497185655750L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1497182055750L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497178455751L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497110055751L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497106455751L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1497102855751L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497099255752L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497095655752L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497092055752L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497023655752L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497020055752L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497016455752L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1497012855752L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1497009255753L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1497005655753L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1496937255753L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496933655753L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496930055753L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496926455753L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1496922855753L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1496919255753L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1496850855753L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496847255754L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496843655754L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496840055754L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496836455754L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496832855754L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496764455754L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496760855754L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496757255754L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496753655755L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1496750055755L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496746455755L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496678055755L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496674455755L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496670855755L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496667255755L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496663655756L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496660055757L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496591655757L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496588055757L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496584455757L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496580855757L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496577255757L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496573655757L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496505255757L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496501655757L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496498055758L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496494455758L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496490855758L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496487255758L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496418855758L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496415255758L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496411655758L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1496408055758L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496404455758L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496400855758L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1496332455758L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1496328855758L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496325255759L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496321655759L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496318055759L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496314455759L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496246055759L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496242455760L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496238855760L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496235255760L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496231655760L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496228055760L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1496159655760L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496156055760L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1496152455760L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496148855760L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496145255761L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1496141655761L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1496073255761L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1496069655761L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1496066055761L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496062455761L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496058855761L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1496055255761L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495986855761L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1495983255761L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495979655761L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1495976055762L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495972455762L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1495968855762L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495900455763L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1495896855763L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495893255763L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495889655763L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495886055763L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495882455763L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1495814055763L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495810455763L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1495806855763L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495803255763L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1495799655763L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495796055763L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495727655763L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1495724055771L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1495720455771L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495716855771L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1495713255772L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495709655772L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495554855772L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1495551255772L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495547655772L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495544055772L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495540455772L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495536855772L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495468455772L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495464855773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495461255773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495457655773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495454055773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495450455773L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495382055773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495378455773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495374855773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1495371255773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1495367655773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1495364055773L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495295655773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1495292055773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1495288455773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495284855773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495281255773L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495277655773L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1495209255774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495205655774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495202055774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495198455774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495194855774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1495191255774L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495122855774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495119255774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495115655774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495112055774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1495108455774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1495104855774L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495036455774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1495032855774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1495029255774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1495025655774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1495022055774L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1495018455775L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494950055775L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494946455775L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494942855775L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494939255775L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494935655775L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494932055775L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494863655775L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494860055775L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1494856455776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1494852855776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494849255776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1494845655776L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494777255776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494773655776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494770055776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494766455776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494762855776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1494759255776L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494690855776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494687255776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1494683655776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494680055776L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494676455777L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1494672855777L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494604455777L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494600855778L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494597255778L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494593655778L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494590055778L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494586455778L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494518055778L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494514455778L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1494510855778L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494507255778L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494503655779L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494500055779L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494431655779L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494428055779L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494424455779L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494420855779L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494417255779L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494413655779L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494345255779L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494341655779L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494338055779L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494334455779L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1494330855779L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494327255779L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494258855780L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494255255780L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494251655780L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494248055780L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494244455780L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1494240855780L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494172455780L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1494168855780L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494165255780L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1494161655780L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494158055780L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494154455780L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1494086055781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1494082455781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494078855781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494075255781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494071655781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1494068055781L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1493999655781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493996055781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493992455781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493988855781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493985255781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1493981655781L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493913255781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493909655781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493906055781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1493902455781L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493898855782L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1493895255782L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1493826855782L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493823255782L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1493819655782L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1493816055782L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493812455782L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1493808855782L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493740455782L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493736855782L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493733255783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493729655783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493726055783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493722455783L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493654055783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493650455783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493646855783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493643255783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493639655783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1493636055783L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493567655783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1493564055783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493560455783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493556855783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493553255783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493549655783L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1493481255783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493477655783L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1493474055784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1493470455784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1493466855784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493463255784L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493394855784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493391255784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493387655784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1493384055784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493380455784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493376855784L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1493308455784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493304855784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493301255784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493297655784L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493294055785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493290455785L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493222055785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("卢宛曼"))
                        .setDate(1493218455785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493214855785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493211255785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493207655785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493204055785L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493135655785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493132055785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493128455785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493124855785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("徐馨蓉"))
                        .setDate(1493121255785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493117655785L).setDesc("咨询服务"),

                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493049255785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("侯娴婉"))
                        .setDate(1493045655785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("茅晓蕾"))
                        .setDate(1493042055785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493038455785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493034855785L).setDesc("咨询服务"),
                new Income().setFrom(new From().setNickname("文家欣"))
                        .setDate(1493031255785L).setDesc("咨询服务"));
    }

    /**
     * Returns the field itself rather than a copy, so every call gives back the same Profile
     * object. A caller that changes it, for example its nickname, changes what every later caller
     * sees for as long as the enum class stays loaded.
     */
    public Profile getProfile() {
        return profile;
    }
}
