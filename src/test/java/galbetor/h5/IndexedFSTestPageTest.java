/*
 * Drives the IndexedFSTest file manager by clicking buttons picked by their text and title and by
 * answering its prompts and alerts. It checks the sorted names in the list and the path in the
 * address box. Each test starts from a fresh profile, with the page showing /A/B holding only
 * folder C.
 */
package galbetor.h5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/** The file manager page IndexedFSTest, driven through its buttons, prompts and dialogs. */
class IndexedFSTestPageTest extends BrowserTest {

	@BeforeEach
	void openPage() {
		open("IndexedFSTest.html");
		// The page is taken as ready once the list shows exactly C.
		waitFor(d -> names().equals(List.of("C")));
	}

	List<String> names() {
		return texts("#logs .gwt-Label");
	}

	/** Runs the steps, then waits until the list has been drawn anew. */
	void redrawn(Runnable steps) {
		// The first child of #logs is grabbed before the steps run. stalenessOf then waits until
		// that child has left the page, which is needed where the list after the steps equals the
		// list before, because an equality wait would pass at once.
		WebElement old = driver.findElement(By.cssSelector("#logs > *"));
		steps.run();
		waitFor(ExpectedConditions.stalenessOf(old));
	}

	void makeFolder(String name) {
		click("新建文件夹");
		answer(name);
	}

	void makeFile(String name) {
		click("新建文件");
		answer(name);
	}

	@Test
	void opensOnABWithFolderCAndItsOwnExportsDatabase() {
		assertEquals("/A/B", address());
		// executeAsyncScript hands the page a done callback that receives the sorted names of
		// every database in the profile; exactly these two are expected.
		assertEquals(List.of("XXX", "test"), ((JavascriptExecutor) driver).executeAsyncScript("var done = arguments[0];"
				+ "indexedDB.databases().then(function(l) { done(l.map(function(d) { return d.name; }).sort()); });"));
	}

	@Test
	void newFolderAddsTheNameUnlessASiblingHasIt() {
		makeFolder("D");
		waitFor(d -> names().equals(List.of("C", "D")));
		// A second C beside the existing one only redraws the list, leaving it unchanged.
		redrawn(() -> makeFolder("C"));
		assertEquals(List.of("C", "D"), names());
	}

	@Test
	void newFileAddsTheNameUnlessASiblingHasIt() {
		makeFile("f.txt");
		// Each file row has four buttons whose title is the file name, and these are their texts
		// in sorted order.
		waitFor(d -> texts("#logs button[title='f.txt']").equals(List.of("DEL", "写入", "命名", "显示")));
		redrawn(() -> makeFile("f.txt"));
		assertEquals(List.of("C", "f.txt"), names());
	}

	@Test
	void showAlertsWhatWriteStored() {
		makeFile("f.txt");
		click("写入", "f.txt");
		answer("你好 h5");
		click("显示", "f.txt");
		assertEquals("你好 h5", answer());
	}

	@Test
	void renameFollowsTheSiblingRule() {
		makeFolder("D");
		click("命名", "D");
		answer("E");
		waitFor(d -> names().equals(List.of("C", "E")));
		click("命名", "E");
		answer("C");
		// Renaming E to the existing sibling C raises an alert after the prompt, and answer
		// returns its text.
		assertEquals("文件名已存在", answer());
		redrawn(() -> {
			click("命名", "E");
			// An empty answer redraws the list without changing any name.
			answer("");
		});
		assertEquals(List.of("C", "E"), names());
		click("命名", "E");
		answer("A");
		waitFor(d -> names().equals(List.of("A", "C")));
	}

	@Test
	void deleteRemovesTheEntryButNotAFolderWithChildren() {
		makeFile("f.txt");
		click("DEL", "f.txt");
		answer();
		waitFor(d -> names().equals(List.of("C")));
		click("<-");
		waitFor(d -> "/A".equals(address()));
		click("DEL", "B");
		answer();
		// The first answer accepts the confirm, and the second reads the alert that refuses to
		// delete B, because B still holds C.
		assertEquals("请删除子文件夹或文件后重试", answer());
		assertEquals(List.of("B"), names());
	}

	@Test
	void enterBackAndGoMoveAbout() {
		click("进入", "C");
		waitFor(d -> names().equals(List.of("当前文件夹为空.")) && "/A/B/C".equals(address()));
		click("<-");
		waitFor(d -> names().equals(List.of("C")) && "/A/B".equals(address()));
		address("/");
		click("go");
		waitFor(d -> names().equals(List.of("A")));
		click("<-");
		// At / the back button leaves both the address and the list as they were.
		assertEquals("/", address());
		assertEquals(List.of("A"), names());
	}

	@Test
	void existAlertsWhetherTheTypedPathIsThere() {
		click("是否存在");
		assertEquals("存在", answer());
		address("/A/B/X");
		click("是否存在");
		assertEquals("文件夹或文件不存在", answer());
	}
}
